/*
 * Request body for saving custom sorters for a function point and its sub points. Unlike the
 * filter save request, groups here is a flat CustomSorter list, and Lombok @Data supplies the
 * accessors.
 */
package com.calnelor.seller.config.app.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.CustomSorter;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class SaveCustomSortersRequest {

    @JsonProperty("functionPoint")
    @ApiModelProperty("功能点")
    private String functionPoint;

    @JsonProperty("subPointList")
    @ApiModelProperty("字段名称")
    private List<String> subPointList;

    @JsonProperty("groups")
    @ApiModelProperty("自定义过滤器")
    private List<CustomSorter> groups;

}
