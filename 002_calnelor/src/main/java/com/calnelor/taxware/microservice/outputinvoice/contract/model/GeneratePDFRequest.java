package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

import lombok.Data;

/**
 * Tax device output-invoice contract: GeneratePDFRequest, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class GeneratePDFRequest {
    @JsonProperty("mi")
    private String mi = null;

    @JsonProperty("head")
    private RequestHead head = null;

    @JsonProperty("invoiceList")
    private List<InvoiceInfo> invoiceList = null;
}
