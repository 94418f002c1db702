/*
 * Bundles a pre-invoice request for sending: the main pre-invoice record, its lines, the sales
 * bills, the invoice-to-bill links and a failure reason. BuildStarndFrom copies identifying values
 * from the main record into the standard message fields inherited from the base push class.
 */
package com.calnelor.seller.invoice.models;

import java.util.List;

/**
 * 预制发票申请传输实体
 */
public class PreInvoiceCooperationInfo extends BaseMesaagePushInfo {

    private PreInvoiceInfo preInvoiceInfoMain;
    private List<PreInvoiceItemInfo> preInvoiceItemInfoList;
    private List<SalesBillInfo> salesBillInfoList;
    private List<InvoiceBillRelation> relationList;

    //失败原因
    private String failReason;

    public PreInvoiceCooperationInfo() {
        super();
    }


    /**
     * Reads preInvoiceInfoMain without a null check, so calling this before setPreInvoiceInfoMain
     * throws a NullPointerException. The business number is the main record's id as text, and the
     * platform number is the fixed string "4.0". The customer number is copied from the main
     * record, and the originator number is the description of the base class's seller-invoice
     * originator entry.
     */
    @Override
    public void BuildStarndFrom() {
        PreInvoiceInfo main = this.preInvoiceInfoMain;
        this.setBusinessNo(String.valueOf(main.getId()));
        this.setPlatformNo("4.0");
        this.setCustomerNo(main.getCustomerNo());
        this.setOriginatorNo(BaseMesaagePushInfo.ORIGINATOR_NO.PLATFROM_SELLER_INVOICE.getDesc());
    }


    public PreInvoiceInfo getPreInvoiceInfoMain() {
        return preInvoiceInfoMain;
    }

    public void setPreInvoiceInfoMain(PreInvoiceInfo preInvoiceInfoMain) {
        this.preInvoiceInfoMain = preInvoiceInfoMain;
    }

    public List<PreInvoiceItemInfo> getPreInvoiceItemInfoList() {
        return preInvoiceItemInfoList;
    }

    public void setPreInvoiceItemInfoList(List<PreInvoiceItemInfo> preInvoiceItemInfoList) {
        this.preInvoiceItemInfoList = preInvoiceItemInfoList;
    }

    public List<SalesBillInfo> getSalesBillInfoList() {
        return salesBillInfoList;
    }

    public void setSalesBillInfoList(List<SalesBillInfo> salesBillInfoList) {
        this.salesBillInfoList = salesBillInfoList;
    }

    public List<InvoiceBillRelation> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<InvoiceBillRelation> relationList) {
        this.relationList = relationList;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
