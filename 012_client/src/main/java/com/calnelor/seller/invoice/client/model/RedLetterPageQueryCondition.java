/*
 * Carries the filters for a paged query of red-letter information, sent as JSON under the names
 * given in the JsonProperty annotations. Lombok generates accessors, equality and both
 * constructors. The all-args constructor takes the fields in declaration order, so adding or
 * moving a field changes its signature. Every field starts null.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 红字信息分页查询条件
 */
@AllArgsConstructor
@Data
@NoArgsConstructor
public class RedLetterPageQueryCondition {

  /**
   * 业务单据类型
   */
  @JsonProperty("businessBillType")
  private String businessBillType = null;

  /**
   * 申请状态
   */
  @JsonProperty("applyingStatus")
  private Integer applyingStatus = null;

  /**
   * 当前查询用户角色
   */
  @JsonProperty("userRole")
  private String userRole = null;

  /**
   * 销方税号
   */
  @JsonProperty("sellerTaxNo")
  private String sellerTaxNo = null;

  /**
   * 购方税号
   */
  @JsonProperty("purchaserTaxNo")
  private String purchaserTaxNo = null;

  /**
   * 单据号
   */
  @JsonProperty("billNo")
  private String billNo = null;

  /**
   * 发票代码
   */
  @JsonProperty("invoiceCode")
  private String invoiceCode = null;

  /**
   * 发票号码
   */
  @JsonProperty("invoiceNo")
  private String invoiceNo = null;

  /**
   * 申请方税号
   */
  @JsonProperty("applyTaxNo")
  private String applyTaxNo = null;

  /**
   * 业务单据状态
   */
  @JsonProperty("applyStatus")
  private Integer applyStatus = null;

  /**
   * Creation-time filter kept as a list of Long values. Nothing here fixes its length or order, so
   * how the entries bound the range is left to the code that reads this object.
   */
  @JsonProperty("createTime")
  private List<Long> createTime = null;

  /**
   * 销方
   */
  private String sellerName;

  /**
   * 购方
   */
  private String purchaserName;

  /**
   * 审核通过时间
   */
  @ApiModelProperty(value = "审核通过时间")
  private List<Long> applyDate = null;

  /**
   * 申请方
   */
  @ApiModelProperty(value = "申请方")
  private String applyIdentity;


}
