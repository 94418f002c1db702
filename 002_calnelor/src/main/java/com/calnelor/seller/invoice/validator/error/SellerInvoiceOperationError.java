/*
 * Lists the numeric codes and messages that the invoice validators attach to validation errors.
 * The codes are grouped by range: 1xxx for lookup, red-flush and abandon checks, 2xxx for
 * return-request status checks, and 3xxx for batch limits and batch state.
 */
package com.calnelor.seller.invoice.validator.error;

public enum SellerInvoiceOperationError {

	SELLER_INVOICE_NOT_FOUND_ERROR(1001, "找不到发票信息."),
	SELLER_INVOICE_NOT_FOUND_ALL_ERROR(1002, "发票信息不能全部找到,存在非正常发票."),
	SELLER_INVOICE_REFLASHED_ERROR(1020, "发票已红冲，不能重复红冲."),
	REDNUM_NULL_ERROR(1021, "红冲增值税专票,您输入的红字信息为空。"),
	REDNUM_LENTH_ERROR(1022, "红冲增值税专票,您输入的红字信息不是16位."),
	/**
	 * This shares code 1022 with REDNUM_LENTH_ERROR, so the code alone does not tell which of the
	 * two was raised.
	 */
	REDNUM_NOT_NEED_ERROR(1022, "红冲增值税非专票,您不需要输入红字信息."),
	
	/**
	 * Some validators reuse this code and swap in an enum description as the message text.
	 */
	SELLER_INVOICE_NOT_NORMAL_ERROR(1003, "发票非正常状态."),
	SELLER_INVOICE_NOT_BLUE_ERROR(1004, "发票非蓝票，不能作废"),
	SELLER_INVOICE_ABANDONED_ERROR(1005, "发票已被作废，不能重复作废"),
	SELLER_INVOICE_IS_REDFLASH_ERROR(1006, "发票已被红冲，不能作废"),
	SELLER_INVOICE_CROSS_MONTH_ERROR(1007, "隔月发票不能作废"),

	SELLER_INVOICE_STATUS_ABNORMAL_ERROR(2001, "发票不是正常状态,无法申请退票"),
	SELLER_INVOICE_STATUS_PENDING_ERROR(2002, "发票不是待处理状态,无法驳回退票申请"),

	SELLER_INVOICE_BATCH_PRINT_ERROR(3001, "你所打印的发票中，含有发票号、发票代码为空的发票"),
	SELLER_INVOICE_BATCH_STATUS_ABNORMAL_ERROR(3101, "批量锁定发票失败，含有不是正常状态的发票"),
	SELLER_INVOICE_BATCH_ABANDON_ERROR(3102, "批量作废发票失败，数量超过系统设置上限"),
	SELLER_INVOICE_BATCH_REDFLUSH_ERROR(3103, "批量红冲发票失败，数量超过系统设置上限");

	private int code;
	private String message;

	private SellerInvoiceOperationError(int code, String msg) {
		this.code = code;
		this.message = msg;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Enum constants are single shared instances, so calling this setter or setMessage changes the
	 * value for every user of the constant in the running program.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
