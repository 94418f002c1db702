/*
 * Response that extends BaseResponse with a list of CustomFilterList entries under the JSON key
 * result, and leaves that key out when the list is null.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "查询自定义过滤条件结果")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryCustomFiltersResponse extends BaseResponse implements Serializable{

    /**
     * The explicit name fixes the JSON key as result, whatever the field or accessor is called.
     */
    @JsonProperty("result")
    @ApiModelProperty("查询结果")
    private List<CustomFilterList> result;

    public List<CustomFilterList> getResult() {
        return result;
    }

    public void setResult(List<CustomFilterList> result) {
        this.result = result;
    }
}
