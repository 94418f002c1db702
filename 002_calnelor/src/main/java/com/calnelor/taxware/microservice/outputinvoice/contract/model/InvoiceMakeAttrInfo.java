package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: InvoiceMakeAttrInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvoiceMakeAttrInfo {
    @JsonProperty("from")
    private String from = null;

    @JsonProperty("nextInvoiceCode")
    private String nextInvoiceCode = null;

    @JsonProperty("nextInvoiceNo")
    private String nextInvoiceNo = null;
}
