/*
 * Attributes of a next-invoice-number request: a serial number, the invoice main type, and the
 * device and terminal given both as numeric ids and as the deviceUn and terminalUn strings. Null
 * fields are left out of the JSON.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: GetNextInvoiceNo4AttrInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class GetNextInvoiceNo4AttrInfo {
    @JsonProperty("serialNo")
    private String serialNo = null;

    @JsonProperty("deviceId")
    private Long deviceId = null;

    @JsonProperty("terminalId")
    private Long terminalId = null;

    @JsonProperty("invoiceMainType")
    private String invoiceMainType = null;

    @JsonProperty("deviceUn")
    private String deviceUn = null;

    @JsonProperty("terminalUn")
    private String terminalUn = null;
}
