/*
 * Mutable request body for TicketApi.operatingTicketPerson, holding four strings and an old and a
 * new TicketPersonInfo. Its layout mirrors TickeTtitleRequest. Spring fills it through the
 * setters, and since nothing checks the values, absent JSON keys leave fields null.
 */
package com.calnelor.seller.config.client.model;

public class TicketPersonRequest {
    private String sellerTaxNo;
    private String purchaserTaxNo;
    private String businessBillType;
    private String billType;
    /**
     * The old and new TicketPersonInfo are kept as separate references, and the setters keep the
     * object they are given rather than a copy.
     */
    private TicketPersonInfo oldTicketPersonInfo;
    private TicketPersonInfo newTicketPersonInfo;

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public void setSellerTaxNo(String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public void setPurchaserTaxNo(String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public TicketPersonInfo getOldTicketPersonInfo() {
        return oldTicketPersonInfo;
    }

    public void setOldTicketPersonInfo(TicketPersonInfo oldTicketPersonInfo) {
        this.oldTicketPersonInfo = oldTicketPersonInfo;
    }

    public TicketPersonInfo getNewTicketPersonInfo() {
        return newTicketPersonInfo;
    }

    public void setNewTicketPersonInfo(TicketPersonInfo newTicketPersonInfo) {
        this.newTicketPersonInfo = newTicketPersonInfo;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }
}
