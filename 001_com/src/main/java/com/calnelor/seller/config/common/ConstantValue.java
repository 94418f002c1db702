/*
 * Shared constants for result flags, validity bytes, row limits, object type, record status and
 * combine modes. The row limits allow 5 to 8 rows for electronic invoices and 1 to 8 for invoices.
 * Sales-list caps are 2000, 10000, 3000 and 2000 rows, depending on invoice kind.
 */
package com.calnelor.seller.config.common;

public class ConstantValue {

  public static final int SUCC_VALUE = 1;

  public static final int FAIL_VALUE = 0;

  public final static String DONE = "done";

  /**
   * Boxed Byte flags: 1 marks an effective record and 0 an invalid one.
   */
  public final static Byte AFFECTIVE = (byte)0x1;

  public final static Byte INVALID = (byte)0x0;

  public final static int UNFIXED = 0;

  public final static int FIXED = 1;

  public final static int LIMIT_NUM = 1000;

  /**
   * 电票、发票默认最大行数
   */
  public final static int DEFAULT_INVOICE_MAX_ROW = 0;

  /**
   * 电票最小行数
   */
  public final static int ELEC_INVOICE_LOW_MAX_ROW = 5;

  /**
   * 电票最大行数
   */
  public final static int ELEC_INVOICE_UP_MAX_ROW = 8;

  /**
   * 发票最小行数
   */
  public final static int INVOICE_LOW_MAX_ROW = 1;

  /**
   * 发票最大行数
   */
  public final static int INVOICE_UP_MAX_ROW = 8;

  /**
   * 默认销货清单最小行数
   */
  public final static int DEFAULT_SALES_LOW_LIST_MAX_ROW = 0;

  /**
   * 电票销货清单最大行数
   */
  public final static int ELEC_SALES_UP_LIST_MAX_ROW = 2000;

  /**
   * 航信纸发票销货清单最大行数
   */
  public final static int HX_SALES_UP_LIST_MAX_ROW = 10000;

  /**
   * 百旺纸发票销货清单最大行数
   */
  public final static int BW_SALES_UP_LIST_MAX_ROW = 3000;

  /**
   * 航信/百旺清单发票最大行数
   */
  public final static int HX_BW_SALES_UP_LIST_MAX_ROW = 2000;


  public static final String OBJ_TYPE_BILL = "bill";

  /**
   * Record status values: 1 is active and 9 is deleted.
   */
  public static final Integer STATUS_ACTIVE = 1;

  public static final Integer STATUS_DEL = 9;

  private static final Integer SUCCESS = 1;

  /**
   * Combine modes are AP, AR, ARAP for both sides, or NONE.
   */
  public final static String COMBINE_AP = "AP";


  public final static String COMBINE_AR = "AR";

  public final static String COMBINE_ARAP = "ARAP";

  public final static String COMBINE_NONE = "NONE";

}
