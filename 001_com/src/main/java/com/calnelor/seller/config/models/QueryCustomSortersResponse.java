/*
 * Response that adds two separately filled CustomSorter lists to the inherited BaseResponse
 * fields: one for custom sorters and one for template sorters.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.CustomSorter;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

@Data
public class QueryCustomSortersResponse extends BaseResponse {
    /**
     * 自定义排序字段查询结果
     */
    @JsonProperty("customSorterList")
    @ApiModelProperty("自定义排序字段查询结果")
    private List<CustomSorter> customSorterList;

    /**
     * 模板排序字段查询结果
     */
    @JsonProperty("templateSorterList")
    @ApiModelProperty("模板排序字段查询结果")
    private List<CustomSorter> templateSorterList;
}
