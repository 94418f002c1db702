/*
 * Extends BaseResponse with a list of strings as its result.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class QueryEmailBoxListResponse extends BaseResponse {

    @ApiModelProperty("结果")
    private List<String> result;

    /**
     * Fluent setter that stores the given list reference without copying it and returns this, so
     * new QueryEmailBoxListResponse().result(list) can be returned in one expression.
     */
    public QueryEmailBoxListResponse result(List<String> result) {
        this.result = result;
        return this;
    }
}
