/*
 * Response for a custom sorter query, carrying on top of BaseResponse two separate CustomSorter
 * lists, one for custom sorters and one for template sorters, each under its own JSON key, with
 * Lombok-generated accessors.
 */
package com.calnelor.seller.config.app.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.CustomSorter;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class QueryCustomSortersResponse extends BaseResponse {

    @JsonProperty("customSorterList")
    @ApiModelProperty("自定义排序字段查询结果")
    private List<CustomSorter> customSorterList;

    @JsonProperty("templateSorterList")
    @ApiModelProperty("模板排序字段查询结果")
    private List<CustomSorter> templateSorterList;
}
