/*
 * Request body for saving custom filters for a function point and its sub points, with
 * hand-written getters and setters behind the @JsonProperty names. Groups use the same
 * list-of-lists shape as the result in QueryCustomFiltersResponse.
 */
package com.calnelor.seller.config.app.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.CustomFilter;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class SaveCustomFiltersRequest {

    @JsonProperty("functionPoint")
    @ApiModelProperty("功能点")
    private String functionPoint;

    @JsonProperty("subPointList")
    @ApiModelProperty("子功能点")
    private List<String> subPointList;

    /**
     * Each inner list is one group of CustomFilter entries; setGroups stores the given list
     * reference as is, so later changes to that list are seen here.
     */
    @JsonProperty("groups")
    @ApiModelProperty("自定义过滤器")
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
