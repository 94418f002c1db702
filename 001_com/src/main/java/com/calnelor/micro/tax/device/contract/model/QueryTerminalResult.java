/*
 * Holds the terminals returned by a terminal query, together with pageInfo for the paging of the
 * response. pageInfo stays null until set.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 查询开票终端结果集封装
 * 
 */
public class QueryTerminalResult {

	/**
	 * Starts as an empty list, so getTerminals returns a non-null list unless setTerminals is
	 * given null.
	 */
	private List<TerminalQueryResponseInfo> terminals = new ArrayList<TerminalQueryResponseInfo>();
	
	private ResponsePageInfo pageInfo = null;

	public QueryTerminalResult() {
		super();
	}

	public List<TerminalQueryResponseInfo> getTerminals() {
		return terminals;
	}

	public void setTerminals(List<TerminalQueryResponseInfo> terminals) {
		this.terminals = terminals;
	}

	public ResponsePageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(ResponsePageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	@Override
	public String toString() {
		return "QueryTerminalResponse{" +
				"terminals=" + terminals +
				", pageInfo=" + pageInfo +
				'}';
	}
}
