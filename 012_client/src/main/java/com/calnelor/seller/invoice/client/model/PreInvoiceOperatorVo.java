/*
 * Describes an operator change for a bill: tax numbers for the own side and the other side, a
 * business bill type and a bill type as strings, old and new PreInvoiceOperatorInfo objects, and
 * an int updateBill value. It has plain accessors only and does no checking, so every field except
 * updateBill may be null.
 */
package com.calnelor.seller.invoice.client.model;

public class PreInvoiceOperatorVo {
    private String selfTaxNo;
    private String otherSideTaxNo;
    private String businessBillType;
    private String billType;
    /**
     * Old and new operator details are held as separate objects; this class never compares, copies
     * or checks them.
     */
    private PreInvoiceOperatorInfo oldOperatorInfo;
    private PreInvoiceOperatorInfo newOperatorInfo;
    /**
     * Primitive int that is 0 when not set; PreInvoiceCompanyNameVo has a field with the same name
     * and type.
     */
    private int updateBill;

    public String getSelfTaxNo() {
        return selfTaxNo;
    }

    public void setSelfTaxNo(String selfTaxNo) {
        this.selfTaxNo = selfTaxNo;
    }

    public String getOtherSideTaxNo() {
        return otherSideTaxNo;
    }

    public void setOtherSideTaxNo(String otherSideTaxNo) {
        this.otherSideTaxNo = otherSideTaxNo;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public PreInvoiceOperatorInfo getOldOperatorInfo() {
        return oldOperatorInfo;
    }

    public void setOldOperatorInfo(PreInvoiceOperatorInfo oldOperatorInfo) {
        this.oldOperatorInfo = oldOperatorInfo;
    }

    public PreInvoiceOperatorInfo getNewOperatorInfo() {
        return newOperatorInfo;
    }

    public void setNewOperatorInfo(PreInvoiceOperatorInfo newOperatorInfo) {
        this.newOperatorInfo = newOperatorInfo;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public int getUpdateBill() {
        return updateBill;
    }

    public void setUpdateBill(int updateBill) {
        this.updateBill = updateBill;
    }
}
