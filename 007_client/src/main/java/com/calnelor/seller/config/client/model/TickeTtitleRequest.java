/*
 * Mutable request body for TicketApi.operatingTicketTtitle: four strings and an old and a new
 * TickeTtitleInfo, filled by Spring from the request body through the setters. No field is
 * checked, so any of them may be null when the endpoint receives it.
 */
package com.calnelor.seller.config.client.model;

public class TickeTtitleRequest {
    private String sellerTaxNo;
    private String purchaserTaxNo;
    private String businessBillType;
    private String billType;
    /**
     * The setters store the passed object itself, not a copy, so later edits to that object are
     * visible through this request.
     */
    private TickeTtitleInfo oldTickeTtitleInfo;
    private TickeTtitleInfo newTickeTtitleInfo;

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

    public TickeTtitleInfo getOldTickeTtitleInfo() {
        return oldTickeTtitleInfo;
    }

    public void setOldTickeTtitleInfo(TickeTtitleInfo oldTickeTtitleInfo) {
        this.oldTickeTtitleInfo = oldTickeTtitleInfo;
    }

    public TickeTtitleInfo getNewTickeTtitleInfo() {
        return newTickeTtitleInfo;
    }

    public void setNewTickeTtitleInfo(TickeTtitleInfo newTickeTtitleInfo) {
        this.newTickeTtitleInfo = newTickeTtitleInfo;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }
}
