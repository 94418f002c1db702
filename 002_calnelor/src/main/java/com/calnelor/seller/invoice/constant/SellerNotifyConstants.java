/*
 * Shared constants for seller invoice notifications: keys for the distribution property map, the
 * interface type value, event type names, a remark length limit and date patterns. The
 * DISTRIBUTE_PROPERTIES_KEY_* strings are map keys that must match the receiving side character
 * for character, so keep their spelling.
 */
package com.calnelor.seller.invoice.constant;

public class SellerNotifyConstants {

    public static final String DISTRIBUTE_PROPERTIES_KEY_SYSTEM_ORIG = "systemOrign";

    public static final String DISTRIBUTE_PROPERTIES_KEY_PURCHARSER_TENANT_CODE = "purcharserGroupId";

    public static final String DISTRIBUTE_PROPERTIES_KEY_SELLER_TENANT_CODE = "sellerGroupId";

    public static final String DISTRIBUTE_PROPERTIES_KEY_CUSTOMER_NO = "customerNo";

    public static final String DISTRIBUTE_PROPERTIES_KEY_INTERFACE_TYPE = "interfaceType";

    public static final String DISTRIBUTE_PROPERTIES_KEY_GROUP_FLAG = "groupFlag";

    public static final String DISTRIBUTE_PROPERTIES_VALUE_INTERFACE_TYPE = "invoiceSellerPush";

    /**
     * Maximum process remark length, 250; this class does not enforce it, so callers must check it
     * themselves.
     */
    public static final int MAX_PROCESS_REMARK_LENGTH = 250;

    public static final String PRE_INVOICE_NOTIFY_EVENT_TYPE = "pre_invoice_notify_event";

    public static final String INVOICE_NOTIFY_EVENT_TYPE = "invoice_notify_event";

    public static final String BATCH_INFO = "batchInfo";

    /**
     * Pattern with milliseconds: SSS gives three digits and HH the 24-hour clock.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Compact eight-digit date with no separators, used for paper draw dates.
     */
    public static final String PAPER_DRAW_DATE_FORMAT = "yyyyMMdd";

}
