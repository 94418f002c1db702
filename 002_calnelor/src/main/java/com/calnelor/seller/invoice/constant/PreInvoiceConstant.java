/*
 * Status strings, batch sizes and a Redis key prefix for pre-invoice handling.
 */
package com.calnelor.seller.invoice.constant;

public class PreInvoiceConstant {

    public static final String PENDING_INVOICE = "pending_invoice";

    public static final String PROCESSING = "processing";

    public static final int MAKE_OUT_LIMIT = 300;

    public static final int PAGE_SIZE = 500;

    /**
     * Ends with an underscore so that an identifier can be appended to form a full key.
     */
    public static final String PRE_INVOICE_PREVIEW_REDIS = "sellerInvoice:preInvoicePreviewRedis_";
}
