/*
 * Request body for generating an invoice PDF. Null fields are dropped from the JSON, and channel,
 * which lacks @JsonProperty, uses Jackson's default property name.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@JsonInclude(JsonInclude.Include.NON_NULL)

@Data
public class GeneratePDF4Request {
    @JsonProperty("head")
    private RequestHead head = null;

    @JsonProperty("terminalUn")
    private String terminalUn = null;

    @JsonProperty("invoiceInfo")
    private InvoiceInfo invoiceInfo = null;

    private String channel;

}
