package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: Print4AttrInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class Print4AttrInfo {
    @JsonProperty("invoiceMainType")
    private String invoiceMainType = null;

    @JsonProperty("serialNo")
    private String serialNo = null;

    @JsonProperty("deviceId")
    private Long deviceId = null;

    @JsonProperty("terminalId")
    private Long terminalId = null;
}
