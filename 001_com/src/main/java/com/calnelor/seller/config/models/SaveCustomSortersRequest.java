/*
 * Binds a request to save custom sorters for one function point. Lombok's Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.CustomSorter;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class SaveCustomSortersRequest {

  @JsonProperty("functionPoint")
  @ApiModelProperty(value = "功能点")
  private String functionPoint;

  @JsonProperty("subPointList")
  @ApiModelProperty(value = "字段名称")
  private List<String> subPointList;

  /**
   * Unlike the filter request, this holds a flat list of sorters.
   */
  @JsonProperty("groups")
  @ApiModelProperty(value = "自定义过滤器")
  private List<CustomSorter> groups;
}
