/*
 * Binds a request to save custom filters for one function point and its sub points. Each field has
 * an explicit JSON name and a Chinese Swagger label. No field has a default, so an omitted key
 * leaves it null.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.CustomFilter;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class SaveCustomFiltersRequest {

  @JsonProperty("functionPoint")
  @ApiModelProperty(value = "功能点")
  private String functionPoint;

  @JsonProperty("subPointList")
  @ApiModelProperty(value = "子功能点")
  private List<String> subPointList;

  /**
   * A list of lists of CustomFilter, so a request can carry several separate filter groups, each
   * holding its own filters.
   */
  @JsonProperty("groups")
  @ApiModelProperty(value = "自定义过滤器")
  private List<List<CustomFilter>> groups;


  public String getFunctionPoint() {
    return functionPoint;
  }

  public void setFunctionPoint(String functionPoint) {
    this.functionPoint = functionPoint;
  }

  public List<String> getSubPointList() {
    return subPointList;
  }

  public void setSubPointList(List<String> subPointList) {
    this.subPointList = subPointList;
  }

  public List<List<CustomFilter>> getGroups() {
    return groups;
  }

  public void setGroups(List<List<CustomFilter>> groups) {
    this.groups = groups;
  }
}
