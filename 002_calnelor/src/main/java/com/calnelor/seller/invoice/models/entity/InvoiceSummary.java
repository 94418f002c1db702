/*
 * Holds a flat summary of one invoice: the seller and purchaser tax numbers and names, the invoice
 * number, code, status, type and date, the amount with tax, and three download addresses. Every
 * field is a String, so dates and amounts are neither parsed nor checked here.
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.Data;

@Data
public class InvoiceSummary {

  /**
   * 销售方纳税人识别号
   */
  private String sellerTaxNo;

  /**
   * 销售方名称
   */
  private String sellerName;

  /**
   * 购货方纳税人识别号
   */
  private String purchaserTaxNo;

  /**
   * 购货方名称
   */
  private String purchaserName;

  /**
   * 票号
   */
  private String invoiceNo;

  /**
   * 发票代码
   */
  private String invoiceCode;

  /**
   * 发票状态
   */
  private String invoiceStatus;

  /**
   * 发票类型
   */
  private String invoiceType;

  /**
   * 开票日期
   */
  private String invoiceDate;

  /**
   * 含税金额
   */
  private String amountWithTax;

  /**
   * 下载地址
   */
  private String downloadUrl;

  /**
   * 网关下载地址
   */
  private String centerGatewayDownloadUrl;

  /**
   * 内部下载地址
   */
  private String internalDownloadUrl;
}
