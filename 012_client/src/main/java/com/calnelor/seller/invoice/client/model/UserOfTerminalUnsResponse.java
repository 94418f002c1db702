/*
 * Generic response that pairs a list of terminal query results of type T with the organization,
 * company and tenant they belong to. Null fields are left out of the serialized JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Only getters and setters are generated, so equality stays the default identity comparison.
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserOfTerminalUnsResponse<T> {
  /**
   * The caller picks the element type through T, and Jackson reads and writes the list under this
   * exact name.
   */
  @JsonProperty("msTerminalQueryResponse")
  private List<T> msTerminalQueryResponse;
  @ApiModelProperty("组织id")
  private Long orgId;
  @ApiModelProperty("组织类型")
  private Integer orgType;
  @ApiModelProperty("组织代码")
  private String orgCode;
  @ApiModelProperty("组织名称")
  private String orgName;
  @ApiModelProperty("公司id")
  private Long companyId;
  @ApiModelProperty("公司名称")
  private String companyName;
  @ApiModelProperty("公司代码")
  private String companyCode;
  /**
   * Declared as a raw List, so any element type is accepted when set or deserialized.
   */
  @ApiModelProperty("公司编号集合")
  private List companyNos;
  @ApiModelProperty("税号")
  private String taxNum;
  @ApiModelProperty("租户id")
  private Long tenantId;
  @ApiModelProperty("租户名称")
  private String tenantName;
  @ApiModelProperty("租户代码")
  private String tenantCode;
}
