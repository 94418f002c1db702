package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: InvoiceResultStatusInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvoiceResultStatusInfo {
    @JsonProperty("processFlag")
    private String processFlag = null;

    @JsonProperty("processRemark")
    private String processRemark = null;

    @JsonProperty("processCode")
    private String processCode = null;

    @JsonProperty("printFlag")
    private String printFlag = null;
}
