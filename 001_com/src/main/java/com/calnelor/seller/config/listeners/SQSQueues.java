/*
 * Holds a shared queue-name constant used for goods import.
 */
package com.calnelor.seller.config.listeners;

public class SQSQueues {

  //货品导入
  public static final String SKU_GOODS_IMPORT = "goods-manager-import-deal";

}
