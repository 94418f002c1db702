/*
 * Request body holding a single batch number for querying invoice attachments.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A null batchNo is left out of the JSON when this object is serialized.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceAttachmentQueryRequest {

    //批次号
    @JsonProperty("batchNo")
    private Long batchNo;

    public Long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }
}
