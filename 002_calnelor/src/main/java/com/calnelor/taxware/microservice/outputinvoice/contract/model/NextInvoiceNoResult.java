/*
 * Holds the result of a next-invoice-number query, as wrapped by
 * QueryNextInvoiceNoResponse.result. All fields are strings, including status, which is passed
 * through without interpretation.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: NextInvoiceNoResult, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class NextInvoiceNoResult {
    @JsonProperty("tenantNo")
    private String tenantNo = null;

    @JsonProperty("invoiceNo")
    private String invoiceNo = null;

    @JsonProperty("invoiceCode")
    private String invoiceCode = null;

    @JsonProperty("invoiceType")
    private String invoiceType = null;

    /**
     * The serial number that matches this result to its request.
     */
    @JsonProperty("serialNo")
    private String serialNo = null;

    @JsonProperty("status")
    private String status = null;

    @JsonProperty("remark")
    private String remark = null;
}
