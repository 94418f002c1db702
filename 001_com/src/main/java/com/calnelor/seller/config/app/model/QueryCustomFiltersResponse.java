/*
 * Response body for a custom filter query, adding to BaseResponse a result under the JSON key
 * result. The result holds filter groups, each group itself a list of CustomFilter entries.
 */
package com.calnelor.seller.config.app.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.CustomFilter;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class QueryCustomFiltersResponse extends BaseResponse {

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
