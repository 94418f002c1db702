/*
 * Business categories for log entries, exposed as int values 1 to 3 through getValue.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum LogBusinessType {

	// 预制发票
	PRE_INVOICE(1),

	// 发票
	INVOICE(2),

	// 红字通知
	RED_NOTIFICATION(3);

	private int value;

	LogBusinessType(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
