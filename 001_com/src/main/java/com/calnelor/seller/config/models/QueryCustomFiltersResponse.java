/*
 * Response body that adds a nested list of custom filters to the inherited BaseResponse fields,
 * read and written as the JSON key "result".
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.CustomFilter;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class QueryCustomFiltersResponse extends BaseResponse {

    /**
     * The outer list holds groups of filters; nothing here requires any list to be non-null or
     * non-empty.
     */
    @JsonProperty("result")
    @ApiModelProperty("查询结果")
    private List<List<CustomFilter>> result;

    public List<List<CustomFilter>> getResult() {
        return result;
    }

    public void setResult(List<List<CustomFilter>> result) {
        this.result = result;
    }
}
