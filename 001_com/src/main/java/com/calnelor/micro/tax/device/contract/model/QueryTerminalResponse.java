/*
 * Adds a typed QueryTerminalResult to CommonResponse for terminal queries.
 */
package com.calnelor.micro.tax.device.contract.model;

import com.calnelor.seller.config.models.CommonResponse;

/**
 * 
 * 查询开票终端响应参数
 * 
 */
public class QueryTerminalResponse extends CommonResponse {

	private QueryTerminalResult result;

	public QueryTerminalResponse() {
		super();
	}

	public QueryTerminalResult getResult() {
		return result;
	}

	public void setResult(QueryTerminalResult result) {
		this.result = result;
	}

	/**
	 * Prints only result; fields inherited from CommonResponse are left out.
	 */
	@Override
	public String toString() {
		return "QueryTerminalResponse{" +
				"result=" + result +
				'}';
	}
}
