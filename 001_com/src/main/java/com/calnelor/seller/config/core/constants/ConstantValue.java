/*
 * Collects shared constants: success and failure flags, status values, combine modes, response
 * codes, a Redis key template, and row limits for invoices and sales lists.
 */
package com.calnelor.seller.config.core.constants;

/**
 * 相关常量定义
 */
public class ConstantValue {

    public static final int SUCC_VALUE = 1;
    public static final int FAIL_VALUE = 0;

    public static final String DONE = "done";
    /**
     * Valid and invalid flags are Byte-typed, while the fixed and unfixed flags below are int.
     */
    public static final Byte AFFECTIVE = 1;
    public static final Byte INVALID = 0;
    public static final int UNFIXED = 0;
    public static final int FIXED = 1;
    public static final int LIMIT_NUM = 1000;

    /**
     * Invoice row limits come as lower and upper pairs: the ELEC_ ones run 5 to 8, the others 1 to
     * 8, with 0 as the default.
     */
    public static final int DEFAULT_INVOICE_MAX_ROW = 0;
    public static final int ELEC_INVOICE_LOW_MAX_ROW = 5;
    public static final int ELEC_INVOICE_UP_MAX_ROW = 8;
    public static final int INVOICE_LOW_MAX_ROW = 1;
    public static final int INVOICE_UP_MAX_ROW = 8;

    /**
     * Sales list upper limits differ by prefix: ELEC 2000, HX 10000, BW 3000 and HX_BW 2000; the
     * low bound defaults to 0.
     */
    public static final int DEFAULT_SALES_LOW_LIST_MAX_ROW = 0;
    public static final int ELEC_SALES_UP_LIST_MAX_ROW = 2000;
    public static final int HX_SALES_UP_LIST_MAX_ROW = 10000;
    public static final int BW_SALES_UP_LIST_MAX_ROW = 3000;
    public static final int HX_BW_SALES_UP_LIST_MAX_ROW = 2000;

    public static final String OBJ_TYPE_BILL = "bill";

    /**
     * Record status values: 1 means active and 9 means deleted.
     */
    public static final Integer STATUS_ACTIVE = 1;
    public static final Integer STATUS_DEL = 9;

    private static final Integer SUCCESS = 1;

    /**
     * Combine modes are plain strings; NONE stands apart from the AP, AR and ARAP set.
     */
    public static final String COMBINE_AP = "AP";
    public static final String COMBINE_AR = "AR";
    public static final String COMBINE_ARAP = "ARAP";

    public static final String COMBINE_NONE = "NONE";

    public static final String TAX_WARE_SUCCESS_CODE = "TXWR000000";
    public static final String MID_GOODS_SUCCESS_CODE = "GDCTZZ0001";
    public static final String MID_GOODS_TAX_SYNCING_CODE = "GDCTZZ0600002";

    public static final String COMMON_OK_MESSAGE = "成功";

    /**
     * Format template with one %s placeholder: String.format(TAX_NO_AREA_REDIS_KEY, x) gives the
     * Redis key for x.
     */
    public static final String TAX_NO_AREA_REDIS_KEY = "tax_no_area_%s";

    /**
     * 信联成功标志
     */
    public static final String MSG_SUCCESS = "MSGCZZ0000";

    public static final String TAX_WARE_TAX_PERIOD_SUCCESS = "TXWRAU0001";
}
