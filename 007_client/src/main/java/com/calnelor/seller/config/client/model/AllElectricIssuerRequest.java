/*
 * Carries the filter and paging parameters for an issuer query over a list of seller tax numbers,
 * with every field bound from JSON by its explicit Jackson name.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class AllElectricIssuerRequest {

  @ApiModelProperty(value = "销方税号列表")
  @JsonProperty("taxNoList")
  private List<String> taxNoList;

  @ApiModelProperty(value = "税号下的开票人")
  @JsonProperty("issuer")
  private String issuer;

  /**
   * An Integer code rather than a Boolean, so the value 2 can ask for both online and offline
   * issuers.
   */
  @ApiModelProperty(value = "登录状态 0-离线 1-在线 2-全部")
  @JsonProperty("onLineState")
  private Integer onLineState;

  @ApiModelProperty(value = "登录状态 0-无需认证 1-需要认证 2-全部")
  @JsonProperty("needRealMeAuthState")
  private Integer needRealMeAuthState;

  /**
   * The initializer gives true when the no-args constructor is used or a JSON body leaves the
   * field out; the all-args constructor stores whatever is passed, including null.
   */
  @ApiModelProperty(value = "税号权限过滤 true-过滤 默认值 false-不过滤")
  @JsonProperty("needPermission")
  private Boolean needPermission = true;

  @ApiModelProperty(value = "当前页,从1开始")
  @JsonProperty("pageIndex")
  private Integer pageIndex;

  @ApiModelProperty(value = "每页数量，默认不传为20条")
  @JsonProperty("pageSize")
  private Integer pageSize;

  /**
   * Starts as false on the same no-args and missing-field path, unlike needPermission, which
   * starts as true.
   */
  @ApiModelProperty(value = "带人员关系权限查询")
  @JsonProperty("queryWithAuth")
  private Boolean queryWithAuth = false;

  @ApiModelProperty(value = "开票人状态（disabled-停用 enabled-启用）")
  @JsonProperty("status")
  private String status;
}
