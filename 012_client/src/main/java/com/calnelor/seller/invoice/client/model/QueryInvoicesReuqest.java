/*
 * Serializable invoice query request with id lists, a seller group id and an item-detail flag;
 * Lombok @Data generates accessors.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QueryInvoicesReuqest implements Serializable {
    private List<Long> invoiceIds;                          ///页面选中InvoiceId
    private Long sellerGroupId;
    private List<Long> preInvoiceIds;
    private List<Long> salesbillIds;
    /**
     * Starts true, so a new request asks for item details unless a caller sets it false.
     */
    private boolean queryItem = true;                       ///是否查询发票明细
}
