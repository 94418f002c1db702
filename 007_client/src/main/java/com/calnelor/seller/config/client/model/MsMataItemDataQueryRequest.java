/*
 * Query request for metadata detail objects that adds a field group index to the inherited query
 * criteria.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "元数据明细对象查询请求")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MsMataItemDataQueryRequest extends MsMataDataQueryRequest {
    /**
     * Left out of the serialized JSON when null, because the class-level NON_NULL inclusion
     * applies to it.
     */
    @JsonProperty("fieldGroupIndex")
    private Integer fieldGroupIndex;

    public Integer getFieldGroupIndex() {
        return fieldGroupIndex;
    }

    public void setFieldGroupIndex(Integer fieldGroupIndex) {
        this.fieldGroupIndex = fieldGroupIndex;
    }
}
