/*
 * Request body for saving custom filters for a user, a function point and its sub-points. Jackson
 * maps each field by the name given in its JsonProperty annotation, and plain getters and setters
 * expose the fields.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class SaveCustomFiltersRequest {

  @JsonProperty("userInfo")
  @ApiModelProperty("字段名称")
  private UserInfo userInfo;

  @JsonProperty("functionPoint")
  @ApiModelProperty("功能点")
  private String functionPoint;

  @JsonProperty("subPointList")
  @ApiModelProperty("子功能点")
  private List<String> subPointList;

  /**
   * The outer list holds the groups, and each inner list holds one group's CustomFilter entries in
   * the order they were sent.
   */
  @JsonProperty("groups")
  @ApiModelProperty("自定义过滤器")
  private List<List<CustomFilter>> groups;

  /**
   * The no-argument constructor lets Jackson create an empty instance before it fills the fields.
   */
  public SaveCustomFiltersRequest() {
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller that changes it changes this request.
   */
  public List<List<CustomFilter>> getGroups() {
    return groups;
  }

  public void setGroups(List<List<CustomFilter>> groups) {
    this.groups = groups;
  }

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
}
