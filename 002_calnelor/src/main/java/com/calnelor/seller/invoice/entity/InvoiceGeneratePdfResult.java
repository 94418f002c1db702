/*
 * Carries an invoice id, a PDF path and a pass flag, all as strings that start empty rather than
 * null.
 */
package com.calnelor.seller.invoice.entity;

/**
 * <pre>
 *     生成Pdf反馈对象
 * </pre>
 *
 */
public class InvoiceGeneratePdfResult {

	private String invoiceId = "";
	
	private String invoicePdfPath = "";
	
	/**
	 * Held as a string, not a boolean, and the class sets no value for it beyond the empty
	 * default.
	 */
	private String isPass = "";

	public String getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	public String getInvoicePdfPath() {
		return invoicePdfPath;
	}

	public void setInvoicePdfPath(String invoicePdfPath) {
		this.invoicePdfPath = invoicePdfPath;
	}

	public String getIsPass() {
		return isPass;
	}

	public void setIsPass(String isPass) {
		this.isPass = isPass;
	}
	
}
