/*
 * Search request that filters pre-invoices by IDs, seller group and batch numbers, with each JSON
 * key pinned explicitly.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class PreInvoiceSearchRequest {

    @JsonProperty("preInvoiceIds")
    private List<Long> preInvoiceIds;

    @JsonProperty("sellerGroupId")
    private Long sellerGroupId;

    @JsonProperty("batchNos")
    private List<Long> batchNos;

}
