/*
 * Holds the invoice number and invoice code for three invoices in a red-letter correction: the
 * original invoice, the red invoice and the new blue invoice. Each field has a plain getter and
 * setter, and toString renders all six fields for logging.
 */
package com.calnelor.seller.invoice.models;

public class BpmReportModel {

    /**
     * Each invoice is identified by a number paired with a code, so both fields of a pair must be
     * set to identify one invoice.
     */
    private String originInvoiceNo;   //原发票号码
    private String originInvoiceCode; //原发票代码
    private String redInvoiceNo;      //红字发票号码
    private String redInvoiceCode;    //红字发票代码
    private String newInvoiceNo;      //蓝字发票号码
    private String newInvoiceCode;    //蓝字发票代码

    public String getOriginInvoiceNo() {
        return originInvoiceNo;
    }

    public void setOriginInvoiceNo(String originInvoiceNo) {
        this.originInvoiceNo = originInvoiceNo;
    }

    public String getOriginInvoiceCode() {
        return originInvoiceCode;
    }

    public void setOriginInvoiceCode(String originInvoiceCode) {
        this.originInvoiceCode = originInvoiceCode;
    }

    public String getRedInvoiceNo() {
        return redInvoiceNo;
    }

    public void setRedInvoiceNo(String redInvoiceNo) {
        this.redInvoiceNo = redInvoiceNo;
    }

    public String getRedInvoiceCode() {
        return redInvoiceCode;
    }

    public void setRedInvoiceCode(String redInvoiceCode) {
        this.redInvoiceCode = redInvoiceCode;
    }

    public String getNewInvoiceNo() {
        return newInvoiceNo;
    }

    public void setNewInvoiceNo(String newInvoiceNo) {
        this.newInvoiceNo = newInvoiceNo;
    }

    public String getNewInvoiceCode() {
        return newInvoiceCode;
    }

    public void setNewInvoiceCode(String newInvoiceCode) {
        this.newInvoiceCode = newInvoiceCode;
    }

    /**
     * Concatenates all six fields in declaration order, wrapping each value in single quotes. A
     * null field prints as the text null inside the quotes; for example, an unset original number
     * appears as originInvoiceNo='null'. Any new field has to be added here by hand.
     */
    @Override
    public String toString() {
        return "BpmReportModel{" +
                "originInvoiceNo='" + originInvoiceNo + '\'' +
                ", originInvoiceCode='" + originInvoiceCode + '\'' +
                ", redInvoiceNo='" + redInvoiceNo + '\'' +
                ", redInvoiceCode='" + redInvoiceCode + '\'' +
                ", newInvoiceNo='" + newInvoiceNo + '\'' +
                ", newInvoiceCode='" + newInvoiceCode + '\'' +
                '}';
    }
}
