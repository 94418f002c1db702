/*
 * Holds a list of CustomFilter entries, which Jackson writes as one JSON object with a filterList
 * key.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "终端查询结果")
@JsonInclude(JsonInclude.Include.NON_NULL)

public class CustomFilterList {
    /**
     * Under NON_NULL inclusion, a null list drops the key from the output instead of writing null.
     */
    @JsonProperty("filterList")
    @ApiModelProperty("自定义过滤器")
    private List<CustomFilter> filterList;
    public List<CustomFilter> getFilterList(){
        return filterList;
    }

    public void setFilterList(final List<CustomFilter> filterList) {
        this.filterList = filterList;
    }
}
