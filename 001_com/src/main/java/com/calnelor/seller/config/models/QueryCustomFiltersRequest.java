/*
 * A request body naming one function point and a list of its field names; @JsonProperty fixes both
 * JSON keys to exactly these names.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

@Data
public class QueryCustomFiltersRequest {

    /**
     *功能点名称
     */
    @JsonProperty("functionPoint")
    @ApiModelProperty("功能点名称")
    private String functionPoint;
    /**
     * 字段名称列表
     */
    @JsonProperty("subPointList")
    @ApiModelProperty("字段名称")
    private List<String> subPointList;
}
