/*
 * Error code strings reported for invoice make-out and red-information failures. Each code joins a
 * module prefix, an operation name and a numeric suffix.
 */
package com.calnelor.seller.invoice.constant;

/**
 * 通用错误
 */
public class CommonErrorCodeConstants {

    public static String INVOICE_MAKEOUT_VALIDATE_FAIL = "SE-INVOICE-INVOICE-MAKEOUT-001";
    public static String INVOICE_MAKEOUT_HASPROCESSING = "SE-INVOICE-INVOICE-MAKEOUT-002";
    public static String INVOICE_MAKEOUT_CONN_TIMEOUT = "SE-INVOICE-INVOICE-MAKEOUT-003";
    public static String INVOICE_MAKEOUT_TAXWARE_FAIL = "SE-INVOICE-INVOICE-MAKEOUT-004";
    /**
     * The three PRE_TERMAL codes take suffixes 005 to 007 in the same make-out sequence.
     */
    public static String INVOICE_MAKEOUT_PRE_TERMAL01_VALIDATE_FAIL = "SE-INVOICE-INVOICE-MAKEOUT-005";
    public static String INVOICE_MAKEOUT_PRE_TERMAL02_VALIDATE_FAIL = "SE-INVOICE-INVOICE-MAKEOUT-006";
    public static String INVOICE_MAKEOUT_PRE_TERMAL03_VALIDATE_FAIL = "SE-INVOICE-INVOICE-MAKEOUT-007";

    /**
     * Suffix 999 is the catch-all make-out code for cases outside the numbered ones.
     */
    public static String INVOICE_MAKEOUT_OTHERS = "SE-INVOICE-INVOICE-MAKEOUT-999";

    public static String INVOICE_REDINFO_FAIL = "SE-INVOICE-INVOICE-REDINFO-004";

    public static String INVOICE_REDINFO_REQUEST_FAIL = "SE-INVOICE-INVOICE-REQUESTREDINFO-004";
}
