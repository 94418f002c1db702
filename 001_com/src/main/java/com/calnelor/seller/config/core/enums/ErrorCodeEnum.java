/*
 * Service response codes whose string value equals the constant name, each paired with a message.
 * Entries fall into three prefix groups: SYSTEM for general outcomes, including success, CNFGMD
 * for metadata lookup and update failures, and SALECF for rule create, update, delete and query
 * failures.
 */
package com.calnelor.seller.config.core.enums;

/**
 * 服务响应码
 * 
 */
public enum ErrorCodeEnum implements ValueEnum<String> {

    // ===========================  系统错误 =====================================
    SYSTEM0001("SYSTEM0001", "成功"),
	SYSTEM0002("SYSTEM0002", "Token错误或过期"),
	SYSTEM0003("SYSTEM0003", "没有权限使用相应的服务或者请求接口的路径拼写错误"),
	SYSTEM0004("SYSTEM0004", "权限不足，服务请求被拒绝"),
	SYSTEM0005("SYSTEM0005", "服务器负载过高"),
	/**
	 * {} marks a slot in the message for a detail the caller fills in; entries without {} are
	 * complete messages as they stand.
	 */
	SYSTEM0006("SYSTEM0006", "请求参数校验失败：{}"),
	SYSTEM1001("SYSTEM1001", "请求参数非法"),
	SYSTEM1002("SYSTEM1002", "缺少必填参数或参数不合法:【{}】"),
	SYSTEM1003("SYSTEM1003", "请求协议非法"),
	SYSTEM1004("SYSTEM1004", "日期转换异常:{}"),
	SYSTEM1005("SYSTEM1005", "请求参数非法【{}】"),
	SYSTEM1006("SYSTEM1006", "租户有误"),
	SYSTEM2001("SYSTEM2001", "请求处理中，请稍后"),
	SYSTEM9997("SYSTEM9997", "调用中台业务单错误 {}"),
	SYSTEM9998("SYSTEM9998", "发生异常信息 {}"),
	SYSTEM9999("SYSTEM9999", "其他未知错误"),
	/**
	 * Declared after SYSTEM9999, so declaration order does not follow code order.
	 */
	SYSTEM0007("SYSTEM0007", "接口操作部分成功"),

    // ===========================  元数据接口错误 =====================================
	CNFGMD0010("CNFGMD0010", "没有找到指定类型的对象定义"),
	CNFGMD0011("CNFGMD0011", "没有找到对象的元数据定义"),
	CNFGMD0012("CNFGMD0012", "没有找到对象的扩展字段定义"),
	CNFGMD0013("CNFGMD0013", "对象的扩展字段定义更新失败"),
    // ===========================  元数据错误码 结束 =====================================

	// ===========================  销项规则接口错误 =====================================
	SALECF0001("SALECF0001", "销项业务规则新增失败：{}"),
	SALECF0101("SALECF0101", "销项业务规则更新失败：{}"),
	SALECF0201("SALECF0201", "销项业务规则删除失败：{}"),
	SALECF0301("SALECF0301", "销项业务规则查询失败：{}");
	// ===========================  销项规则错误码 结束 =====================================

	private final String value;
	private final String description;

	ErrorCodeEnum(final String value, final String description) {
		this.value = value;
		this.description = description;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	public String getDescription() {
		return description;
	}
}
