/*
 * Request body for querying custom sorters, naming a function point, its sub points and a business
 * object type; Lombok @Data generates the accessors for these JSON fields.
 */
package com.calnelor.seller.config.app.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class QueryCustomSortersRequest {

    @JsonProperty("functionPoint")
    @ApiModelProperty("功能点名称")
    private String functionPoint;

    @JsonProperty("subPointList")
    @ApiModelProperty("字段名称")
    private List<String> subPointList;

    @JsonProperty("objName")
    @ApiModelProperty("业务单类型名称")
    private String objName;
}
