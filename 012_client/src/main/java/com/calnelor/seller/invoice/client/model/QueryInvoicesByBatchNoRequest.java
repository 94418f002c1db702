/*
 * Request body holding batch numbers and an item flag, which Jackson reads and writes under the
 * field names.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 按照批次号查询发票请求
 */
@NoArgsConstructor
@Data
public class QueryInvoicesByBatchNoRequest {

    @JsonProperty("batchNoList")
    private List<Long> batchNoList = null;

    /**
     * Defaults to true, so JSON without this key still includes items.
     */
    @JsonProperty("queryItem")
    private boolean queryItem = true;

}
