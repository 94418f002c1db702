/*
 * Carries seven JSON-named fields identifying an invoice (serial number, code, number, type,
 * device) plus a name and a pre-tax amount, each read and written through plain accessors. Jackson
 * maps each field by its @JsonProperty name, which here matches the Java field name, so renaming a
 * field keeps the wire name. Nothing is validated or derived; toString exists to make the whole
 * payload readable in logs.
 */
package com.calnelor.seller.invoice.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class RestInvalidInvoiceRequest {

    /**
     * Every field starts explicitly as null and keeps that value until a setter or Jackson
     * deserialisation assigns it.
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
     * BigDecimal keeps the amount as an exact decimal, so a value such as 100.10 is not subject to
     * binary floating-point rounding.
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
     * String fields are wrapped in single quotes while the amount is not, so a null string prints
     * as 'null' but a null amount prints as null.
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
