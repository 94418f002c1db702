/*
 * Carries one invoice's state as a mutable bean: the tax numbers of both parties, the invoice code
 * and number, authentication, scan and payment values, several int statuses and the invoice type.
 * Each field is reached only through its getter and setter, which store and return values
 * unchanged. toString renders all thirteen fields in a single line.
 */
package com.calnelor.seller.invoice.service.dto;

/**
 * @description: pim调用参数方法
 */
public class PimCooperateBean {

    /**
     * String fields stay null until set. The int and long fields default to 0, so an unset status
     * cannot be told apart from one explicitly set to 0.
     */
    private String purchaserTaxNo;

    /**
     * 销售方税号
     */
    private String sellerTaxNo;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 认证状态
     */
    private int authStatus;

    /**
     * 认证发票所属税期
     */
    private String authBussiDate;

    /**
     * 扫描后图片url地址
     */
    private String scanImageUrl;

    /**
     * 扫描发票时间
     */
    private long scanTime;

    /**
     * 付款状态
     */
    private int paymentStatus;

    /**
     * 付款成功时间
     */
    private String paymentDate;

    /**
     * 状态
     */
    private int status;

    /**
     * It is set and read like the other int statuses, defaults to 0, and toString prints it right
     * after status.
     */
    private int retreatStatus;

    /**
     * 发票类型
     */
    private String invoiceType;

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public void setPurchaserTaxNo(String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public void setSellerTaxNo(String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthBussiDate() {
        return authBussiDate;
    }

    public void setAuthBussiDate(String authBussiDate) {
        this.authBussiDate = authBussiDate;
    }

    public String getScanImageUrl() {
        return scanImageUrl;
    }

    public void setScanImageUrl(String scanImageUrl) {
        this.scanImageUrl = scanImageUrl;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * The payment date is held as a plain String while scanTime is a long, so the two time values
     * use different forms and the bean converts neither.
     */
    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetreatStatus() {
        return retreatStatus;
    }

    public void setRetreatStatus(int retreatStatus) {
        this.retreatStatus = retreatStatus;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare. A null String
        // therefore prints as 'null', inside the quotes, so it looks the same as the literal text
        // null.
        return "PimCooperateBean{" +
                "purchaserTaxNo='" + purchaserTaxNo + '\'' +
                ", sellerTaxNo='" + sellerTaxNo + '\'' +
                ", invoiceCode='" + invoiceCode + '\'' +
                ", invoiceNo='" + invoiceNo + '\'' +
                ", authStatus=" + authStatus +
                ", authBussiDate='" + authBussiDate + '\'' +
                ", scanImageUrl='" + scanImageUrl + '\'' +
                ", scanTime=" + scanTime +
                ", paymentStatus=" + paymentStatus +
                ", paymentDate='" + paymentDate + '\'' +
                ", status=" + status +
                ", retreatStatus=" + retreatStatus +
                ", invoiceType='" + invoiceType + '\'' +
                '}';
    }
}
