/*
 * Holds the amounts for one invoice line as strings, so the device receives the text exactly as it
 * was set, with no numeric rounding on the way.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: InvoiceDetailAmountInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvoiceDetailAmountInfo {
    @JsonProperty("amountWithoutTax")
    private String amountWithoutTax = null;

    @JsonProperty("amountWithTax")
    private String amountWithTax = null;

    @JsonProperty("quantity")
    private String quantity = null;

    @JsonProperty("unitPrice")
    private String unitPrice = null;

    @JsonProperty("taxAmount")
    private String taxAmount = null;

    /**
     * The JSON key is spelled taxDedunction. The annotation keeps that spelling even if the field
     * is renamed, so the annotation must stay for the device to read the value.
     */
    @JsonProperty("taxDedunction")
    private String taxDedunction = null;
}
