/*
 * Request body for adding an operation log entry to a pre-invoice, with type, description, remark,
 * content and time.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class LogAddRequest {

    @JsonProperty("preInvoiceId")
    private Long preInvoiceId;

    @JsonProperty("operationType")
    private Integer operationType;

    @JsonProperty("operationDesc")
    private String operationDesc;

    @JsonProperty("operationRemark")
    private String operationRemark;

    @JsonProperty("operationContent")
    private String operationContent;

    /**
     * The time is carried as a plain string, so no date format is checked or applied here.
     */
    @JsonProperty("operationTime")
    private String operationTime;
}
