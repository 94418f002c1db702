/*
 * Holds the two option lists, for abandoning and for red-flushing, that a client gets for invoice
 * operations.
 */
package com.calnelor.seller.invoice.client.model.operation;

import java.util.List;

import lombok.Data;

@Data
public class InvoiceOperationInfo {

    /**
     * 废弃原因列表
     */
    private List<ItemInfo> abandonReason;

    /**
     * 红冲原因列表
     */
    private List<ItemInfo> redFlushReason;
}
