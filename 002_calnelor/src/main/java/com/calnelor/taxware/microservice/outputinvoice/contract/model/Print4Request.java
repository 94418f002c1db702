package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

import lombok.Data;

/**
 * Tax device output-invoice contract: Print4Request, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class Print4Request {
    @JsonProperty("head")
    private RequestHead head = null;

    @JsonProperty("mode")
    private String mode = null;

    @JsonProperty("attr")
    private Print4AttrInfo attr = null;

    @JsonProperty("printType")
    private String printType = null;

    @JsonProperty("invoiceList")
    private List<InvoiceInfo> invoiceList = null;
}
