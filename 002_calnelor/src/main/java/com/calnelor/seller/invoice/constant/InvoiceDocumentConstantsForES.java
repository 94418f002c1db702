/*
 * Elasticsearch names for the seller invoice index: the index name, the parent document type, and
 * a child type string whose part after the colon is invoice_id.
 */
package com.calnelor.seller.invoice.constant;

public class InvoiceDocumentConstantsForES {

    /**
     * 索引名称
     */
    public static final String INDEX_NAME = "seller_invoice_info";

    /**
     * 父文档类型
     */
    public static final String INDEX_TYPE = "inv_seller_invoice";

    /**
     * 子文档类型
     */
    public static final String INDEX_ITEM_TYPE = "inv_seller_invoice_item:invoice_id";
}
