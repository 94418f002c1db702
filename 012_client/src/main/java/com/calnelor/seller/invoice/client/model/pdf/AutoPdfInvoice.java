/*
 * Holds one invoice as Jackson reads it from or writes it to JSON. It has header strings for the
 * type, cipher text, check code, number, code, date and remark. It also has nested objects for
 * line items, amounts, operator, purchaser, seller and control data. The @JsonProperty annotations
 * fix each JSON key to the same name as its field. The getters and setters share the fields with
 * no checks or copying, need no call order, and leave any unset field null. toString flattens the
 * whole tree by calling each nested object's own toString.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AutoPdfInvoice {

    @JsonProperty("invoiceType")
    private String invoiceType = null;

    /**
     * Kept as an opaque string; nothing in this class parses or verifies it.
     */
    @JsonProperty("cipherText")
    private String cipherText = null;

    /**
     * Stored exactly as received; nothing here checks it against cipherText or any other field.
     */
    @JsonProperty("checkCode")
    private String checkCode = null;

    @JsonProperty("invoiceNo")
    private String invoiceNo = null;

    @JsonProperty("invoiceCode")
    private String invoiceCode = null;


    /**
     * A String, not a date type, so Jackson keeps whatever text arrives without parsing or
     * reformatting it.
     */
    @JsonProperty("invoiceDate")
    private String invoiceDate = null;

    @JsonProperty("remark")
    private String remark = null;

    /**
     * 发票明细数据
     */
    @JsonProperty("details")
    private java.util.List<AutoPdfInvoiceDetailInfo> details;

    /**
     * 发票金额信息
     */
    @JsonProperty("invoiceAmount")
    private AutoPdfInvoiceAmountInfo invoiceAmount = null;


    /**
     * 操作人
     */
    @JsonProperty("operator")
    private AutoPdfOperatorInfo operator = null;

    /**
     * 购方信息
     */
    @JsonProperty("purchaser")
    private AutoPdfPurchaserInfo purchaser = null;

    /**
     * 销方信息
     */
    @JsonProperty("seller")
    private AutoPdfSellerInfo seller = null;

    /**
     * 校验码信息
     */
    @JsonProperty("control")
    private AutoPdfControlInfo control = null;

    public AutoPdfOperatorInfo getOperator() {
        return operator;
    }

    public void setOperator(AutoPdfOperatorInfo operator) {
        this.operator = operator;
    }

    public AutoPdfPurchaserInfo getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(AutoPdfPurchaserInfo purchaser) {
        this.purchaser = purchaser;
    }

    public AutoPdfSellerInfo getSeller() {
        return seller;
    }

    public void setSeller(AutoPdfSellerInfo seller) {
        this.seller = seller;
    }

    public AutoPdfControlInfo getControl() {
        return control;
    }

    public void setControl(AutoPdfControlInfo control) {
        this.control = control;
    }

    public AutoPdfInvoiceAmountInfo getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(AutoPdfInvoiceAmountInfo invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCipherText() {
        return cipherText;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * Returns the field's own list reference, so a caller that changes the list changes this
     * invoice.
     */
    public java.util.List<AutoPdfInvoiceDetailInfo> getDetails() {
        return details;
    }

    /**
     * Keeps the caller's list as-is, so later edits to that list show through getDetails.
     */
    public void setDetails(java.util.List<AutoPdfInvoiceDetailInfo> details) {
        this.details = details;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so an unset remark prints as remark='null', while
        // nested objects are not quoted, so a missing seller prints as seller=null.
        return "AutoPdfInvoice{" +
                "invoiceType='" + invoiceType + '\'' +
                ", cipherText='" + cipherText + '\'' +
                ", checkCode='" + checkCode + '\'' +
                ", invoiceNo='" + invoiceNo + '\'' +
                ", invoiceCode='" + invoiceCode + '\'' +
                ", invoiceDate='" + invoiceDate + '\'' +
                ", remark='" + remark + '\'' +
                ", details=" + details +
                ", invoiceAmount=" + invoiceAmount +
                ", operator=" + operator +
                ", purchaser=" + purchaser +
                ", seller=" + seller +
                ", control=" + control +
                '}';
    }
}
