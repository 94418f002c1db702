/*
 * Body of an abandon-invoice request: the head, the invalidName, and the invoice's serial number,
 * code, number and amount without tax.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: InvalidInvoiceRequest4, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvalidInvoiceRequest4 {
    @JsonProperty("head")
    private RequestHead head = null;

    @JsonProperty("invalidName")
    private String invalidName = null;

    @JsonProperty("serialNo")
    private String serialNo = null;

    @JsonProperty("invoiceCode")
    private String invoiceCode = null;

    @JsonProperty("invoiceNo")
    private String invoiceNo = null;

    /**
     * Unlike the string amounts in the other models, this is a BigDecimal, so Jackson writes it as
     * a JSON number.
     */
    @JsonProperty("amountWithoutTax")
    private BigDecimal amountWithoutTax = null;
}
