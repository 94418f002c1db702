package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: GetNextInvoiceNo4Response, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class GetNextInvoiceNo4Response {
    @JsonProperty("head")
    private ResponseHead head = null;

    @JsonProperty("serialNo")
    private String serialNo = null;
}
