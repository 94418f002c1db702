/*
 * Shared public constants: split-interface result codes, a timeout message, storage path prefixes
 * suffixed with the seller module value, and Feign connect and read timeouts in milliseconds.
 */
package com.calnelor.seller.invoice.utils;

import com.calnelor.phoenix.oss.Module;

public class ConstantUtils {

  /**
   *拆分失败返回code
   */
  public static final String splitFailCode = "CPTNCB1001";

  /**
   *拆分成功
   */
  public static final String splitSuccessCode = "CPTNCB0001";

  /**
   * 税务决策系统处理成功
   */
  public static final String splitResponseSuc = "BSCTZZ0001";

  /**
   * 单据拆分接口RequestBody存储路径
   */
  public static final String SALES_SPLIT_REQUEST_DATA_PATH = "file/splitrequest/" + Module.SELLER.value();

  /**
   * 超时返回提示
   */
  public static final String delayMessage = "delay超时";

  /**
   * SELLER OSS 存储 开票流水
   */
  public static final String BUSINESS_DELIVERY_LOG_PATH = "file/businessdeliverylog/" + Module.SELLER.value();

  /**
   * Feign连接超时时间 2s
   */
  public static final int FEIGN_CONNECT_TIMEOUT = 2000;

  /**
   * Feign读取超时时间 180s
   */
  public static final int FEIGN_READ_TIMEOUT = 180000;


}
