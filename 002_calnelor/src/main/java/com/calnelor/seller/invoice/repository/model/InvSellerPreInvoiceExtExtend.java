/*
 * Pre-invoice extension entity plus a linked pre-invoice id; it is the row type of the
 * batch-insert mapper.
 */
package com.calnelor.seller.invoice.repository.model;

public class InvSellerPreInvoiceExtExtend extends InvSellerPreInvoiceExtEntity {
	private String linkedPreInvoiceId;

	public String getLinkedPreInvoiceId() {
		return linkedPreInvoiceId;
	}

	public void setLinkedPreInvoiceId(String linkedPreInvoiceId) {
		this.linkedPreInvoiceId = linkedPreInvoiceId;
	}
}
