/*
 * Pre-invoice entity widened with a linked pre-invoice id, a sale list file flag, the sales bill
 * number and id, and a price method code. The price method also has a derived display string.
 */
package com.calnelor.seller.invoice.repository.model;

public class InvSellerPreInvoiceExt extends InvSellerPreInvoiceEntity {
	
	private String linkedPreInvoiceId;

	private String saleListFileFlag;
	
	private String salesbillNo;
	
	private String salesbillId;

	private Integer priceMethod;
	
	private String priceMethodStr;
	
	public String getLinkedPreInvoiceId() {
		return linkedPreInvoiceId;
	}

	public void setLinkedPreInvoiceId(String linkedPreInvoiceId) {
		this.linkedPreInvoiceId = linkedPreInvoiceId;
	}

	public String getSaleListFileFlag() {
		return saleListFileFlag;
	}

	public void setSaleListFileFlag(String saleListFileFlag) {
		this.saleListFileFlag = saleListFileFlag;
	}
	
	public String getSalesbillNo() {
		return salesbillNo;
	}

	public void setSalesbillNo(String salesbillNo) {
		this.salesbillNo = salesbillNo;
	}
	
	public String getSalesbillId() {
		return salesbillId;
	}

	public void setSalesbillId(String salesbillId) {
		this.salesbillId = salesbillId;
	}

	public Integer getPriceMethod() {
		return priceMethod;
	}
	
	public void setPriceMethod(Integer priceMethod) {
		this.priceMethod = priceMethod;
	}
	
	/**
	 * Recomputed on every call, so any value passed to setPriceMethodStr is overwritten here. Only
	 * 1 gives 含税; null or any other code gives 不含税. For example, priceMethod 2 returns 不含税.
	 */
	public String getPriceMethodStr() {
		if (null != this.priceMethod && (1 == this.priceMethod)) {
			this.priceMethodStr = "含税";
		} else {
			this.priceMethodStr = "不含税";
		}
		return priceMethodStr;
	}

	/**
	 * Its effect lasts only until the next getPriceMethodStr call, which derives the text again
	 * from priceMethod.
	 */
	public void setPriceMethodStr(String priceMethodStr) {
		this.priceMethodStr = priceMethodStr;
	}
	
}
