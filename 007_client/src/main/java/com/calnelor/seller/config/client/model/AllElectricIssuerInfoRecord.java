/*
 * Holds one issuer entry under a seller tax number as a serializable Lombok data record. Only the
 * tax number, company name and issuer carry explicit Jackson names, and the other fields use their
 * own field names. convertUniqueKey builds a composite text key from a caller-supplied tenant id
 * and three of the fields.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class AllElectricIssuerInfoRecord implements Serializable {

  /**
   * 销方税号
   */
  @ApiModelProperty(value = "销方税号")
  @JsonProperty("taxNo")
  private String taxNo;

  /**
   * 销方公司名称
   */
  @ApiModelProperty(value = "销方公司名称")
  @JsonProperty("companyName")
  private String companyName;

  /**
   * 税号下的开票人
   */
  @ApiModelProperty(value = "税号下的开票人")
  @JsonProperty("issuer")
  private String issuer;

  /**
   * 开票方式 ns-乐企 dppt-电票平台
   */
  @ApiModelProperty("开票方式 ns-乐企 dppt-电票平台")
  private String issueType;

  /**
   * 在线标志,true:在线 false:不在线
   */
  @ApiModelProperty("在线标志,true:在线 false:不在线")
  private boolean loginState;

  /**
   * 实人认证标识（true：需要实人认证）
   */
  @ApiModelProperty("实人认证标识（true：需要实人认证）")
  private Boolean needRealMeAuthFlag;

  /**
   * 唯一标识
   */
  @ApiModelProperty("唯一标识")
  private String uniqueKey;

  /**
   * Boxed Integer rather than int, so an unset relation state stays null instead of reading as 0,
   * which means no relation.
   */
  @ApiModelProperty("关联关系（0-无关联 1-已关联）")
  private Integer status;

  /**
   * Free text holding the word enabled or disabled, not a Boolean, so nothing in this class checks
   * the value.
   */
  @ApiModelProperty("开票人启用状态（enabled-启用 disabled-停用）")
  private String issuerStatus;

  /**
   * 乐企标识
   */
  @ApiModelProperty("乐企标识")
  private Boolean isNaturalSystemFlag;

  /**
   * 上次登录时间, 格式:yyyy-MM-dd HH:mm:ss.SSS
   */
  @ApiModelProperty("上次登录时间(格式:yyyy-MM-dd HH:mm:ss.SSS)")
  private String lastLoginTime;

  /**
   * 上次实人认证时间, 格式:yyyy-MM-dd HH:mm:ss.SSS
   */
  @ApiModelProperty("上次实人认证时间(格式:yyyy-MM-dd HH:mm:ss.SSS)")
  private String lastRealMeAuthTime;

  /**
   * 是否可切换
   */
  private Boolean ableSwitchFlag;

  /**
   * 是否管理多个税号
   */
  private Boolean manageMultiTaxNoFlag;

  /**
   * Joins the tenant id, tax number, issuer and issue type with hyphens in that order; for tenant
   * 7, tax number T1, issuer A and type ns the result is 7-T1-A-ns, and String.format writes any
   * null argument as the text null.
   */
  public String convertUniqueKey(final Long tenantId) {
    return String.format("%s-%s-%s-%s", tenantId, taxNo, issuer, issueType);
  }

}
