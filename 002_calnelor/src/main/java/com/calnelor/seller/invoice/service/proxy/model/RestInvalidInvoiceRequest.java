/*
 * Request body for invalidating an issued invoice, as a plain bean with seven JSON-mapped fields.
 * Each field starts as null and is filled through its setter. The @JsonProperty names match the
 * field names, so the JSON keys are the same as the Java names.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class RestInvalidInvoiceRequest {

    /**
     * Every field here is set to null explicitly, so a request that is never populated sends nulls
     * rather than defaults.
     */
    @JsonProperty("serialNo")
    private String serialNo = null;

    @JsonProperty("invoiceCode")
    private String invoiceCode = null;

    @JsonProperty("invoiceNo")
    private String invoiceNo = null;

    @JsonProperty("invalidName")
    private String invalidName = null;

    /**
     * BigDecimal keeps the exact decimal amount, for example 100.10, with no binary rounding.
     */
    @JsonProperty("amountWithoutTax")
    private BigDecimal amountWithoutTax = null;

    @JsonProperty("invoiceType")
    private String invoiceType = null;

    @JsonProperty("deviceUn")
    private String deviceUn = null;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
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

    public String getInvalidName() {
        return invalidName;
    }

    public void setInvalidName(String invalidName) {
        this.invalidName = invalidName;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public void setAmountWithoutTax(BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    /**
     * Quotes each string field but not the amount, so a missing invoice number prints as
     * invoiceNo='null' while a missing amount prints as amountWithoutTax=null.
     */
    @Override
    public String toString() {
        return "RestInvalidInvoiceRequest{" +
                "serialNo='" + serialNo + '\'' +
                ", invoiceCode='" + invoiceCode + '\'' +
                ", invoiceNo='" + invoiceNo + '\'' +
                ", invalidName='" + invalidName + '\'' +
                ", amountWithoutTax=" + amountWithoutTax +
                ", invoiceType='" + invoiceType + '\'' +
                ", deviceUn='" + deviceUn + '\'' +
                '}';
    }
}
