/*
 * Message bus topic name for cooperator invoice sync.
 */
package com.calnelor.seller.invoice.constant;

public interface MessageBusPubSub {
    /**
     * 协同商同步价税信息
     */
    String cooperatorSyncInvoiceInfo = "COOPERATOR_SYNC_INVOICE_INFO";
}
