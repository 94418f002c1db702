/*
 * Request for a terminal query. terminalInfo filters which devices are returned, pageInfo and
 * sortInfo shape the result, and serialNo names one device. Three Boolean flags ask for service
 * state, inventory and keys. The flags are boxed and start null, so an unset flag is distinct from
 * false.
 */
package com.calnelor.micro.tax.device.contract.model;

import java.io.Serializable;

/**
 * 
 * 查询开票终端请求参数
 * 
 */
public class QueryTerminalRequest implements Serializable{

	/**
	 * Fixed at 1L. Changing it makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// 需要查询的设备信息
	private TerminalQueryInfo terminalInfo = null;
	// 分页信息
	private PageInfo pageInfo = null;
	// 排序信息
	private TerminalSortInfo sortInfo = null;
	// 是否查询服务状态
	private Boolean queryServiceState = null;
	// 是否查询终端上传的发票库存信息
	private Boolean queryInventory = null;
	// 是否查询终端上传的秘钥信息
	private Boolean queryKey = null;
	//设备的唯一标识符
	private String serialNo;

	public QueryTerminalRequest() {
		super();
	}

	/**
	 * Static accessor for the constant; it does not depend on any instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public TerminalQueryInfo getTerminalInfo() {
		return terminalInfo;
	}

	public void setTerminalInfo(TerminalQueryInfo terminalInfo) {
		this.terminalInfo = terminalInfo;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public TerminalSortInfo getSortInfo() {
		return sortInfo;
	}

	public void setSortInfo(TerminalSortInfo sortInfo) {
		this.sortInfo = sortInfo;
	}

	public Boolean getQueryServiceState() {
		return queryServiceState;
	}

	public void setQueryServiceState(Boolean queryServiceState) {
		this.queryServiceState = queryServiceState;
	}

	public Boolean getQueryInventory() {
		return queryInventory;
	}

	public void setQueryInventory(Boolean queryInventory) {
		this.queryInventory = queryInventory;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public Boolean getQueryKey() {
		return queryKey;
	}

	public void setQueryKey(Boolean queryKey) {
		this.queryKey = queryKey;
	}

	/**
	 * Nested objects print through their own toString. serialNo is printed in quotes, so an empty
	 * string stays visible.
	 */
	@Override
	public String toString() {
		return "QueryTerminalRequest{" +
				"pageInfo=" + pageInfo +
				", queryInventory=" + queryInventory +
				", queryKey=" + queryKey +
				", queryServiceState=" + queryServiceState +
				", serialNo='" + serialNo + '\'' +
				", sortInfo=" + sortInfo +
				", terminalInfo=" + terminalInfo +
				'}';
	}
}
