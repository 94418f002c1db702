/*
 * Carries attachment and invoice-delivery data on top of what LogisticsDataRequest holds: goods
 * details and download link, invoice code, number and type, the receiver's postal, contact and
 * organisation ids, and the scanning sender's company, group, org, role and tax number. All
 * numeric fields are boxed types, so any of them can stay null when a value is not set.
 */
package com.calnelor.seller.invoice.client.usercenter.model;

import lombok.Data;

@Data
public class AttachmentInfoDTO
    extends LogisticsDataRequest {

  /**
   * 商品编码
   */
  private String goodsCode;

  /**
   * 商品名称
   */
  private String goodsName;

  /**
   * 物流类型
   */
  private Integer goodsOrig;

  /**
   * 上传标识
   */
  private Integer goodsType;

  /**
   * 下载链接
   */
  private String goodsUrl;

  /**
   * 发票代码
   */
  private String invoiceCode;

  /**
   * 发票号码
   */
  private String invoiceNo;

  /**
   * 发票类型
   */
  private String invoiceType;

  /**
   * 收票人地址
   */
  private String receiverAddr;

  /**
   * 收票人城市
   */
  private String receiverCity;

  /**
   * 收票人企业id
   */
  private Long receiverCompanyId;

  /**
   * 收票人企业名称
   */
  private String receiverCompanyName;

  /**
   * 收票人区县
   */
  private String receiverDistrict;

  /**
   * 收票人集团id
   */
  private Long receiverGroupId;

  /**
   * 收票人名称
   */
  private String receiverName;

  /**
   * 收票人部门id
   */
  private Long receiverOrgId;

  /**
   * 收票人省份
   */
  private String receiverProvince;

  /**
   * 收票人备注
   */
  private String receiverRemark;

  /**
   * 收票人税号
   */
  private String receiverTaxNo;

  /**
   * 收票人电话
   */
  private String receiverTel;

  /**
   * 销售单号
   */
  private String salesbillNo;

  /**
   * 扫码人所在公司ID
   */
  private Long senderCompanyId;

  /**
   * 扫码人公司名字
   */
  private String senderCompanyName;

  /**
   * 扫码人所在集团ID
   */
  private Long senderGroupId;

  /**
   * 扫码人所在部门ID
   */
  private Long senderOrgId;

  /**
   * 扫码人角色
   */
  private Integer senderRole;

  /**
   * 扫码人企业税号
   */
  private String senderTaxNo;

}
