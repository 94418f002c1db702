/*
 * Holds the sender, receiver, goods, batch and tax-amount fields of one cover record as a plain
 * data carrier whose accessors, equals, hashCode and toString come from Lombok's @Data.
 */
package com.calnelor.seller.invoice.client.usercenter.model;

import lombok.Data;

@Data
public class CoverInfoDTO extends LogisticsDataRequest {
  /**
   * The three amounts are strings, so any parsing or rounding falls to whoever reads them.
   */
  private String amountWithTax;
  private String amountWithoutTax;
  private String batchNo;
  private String batchUrl;
  private String bussinessNo;
  private String bussinessType;
  private String goodsCode;
  private String goodsName;
  private Integer goodsOrig;
  private Integer goodsType;
  private String goodsUrl;
  private String receiverAddr;
  private String receiverCity;
  private Long receiverCompanyId;
  private String receiverCompanyName;
  private String receiverDistrict;
  private Long receiverGroupId;
  private String receiverName;
  private Integer receiverOrgId;
  private String receiverProvince;
  private String receiverRemark;
  private String receiverTaxNo;
  private String receiverTel;
  /**
   * All sender ids are Long, while receiverOrgId is an Integer.
   */
  private Long senderCompanyId;
  private String senderCompanyName;
  private Long senderGroupId;
  private Long senderOrgId;
  private Integer senderRole;
  private String senderTaxNo;
  private String taxAmount;
}
