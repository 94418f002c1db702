/*
 * Wraps a single ResponseData result on top of BaseResponse. Because of NON_NULL, Jackson leaves
 * result out of the JSON when it is null.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MakeOutBeforeConfirmedResponse extends BaseResponse {

    @ApiModelProperty(value = "数据")
    private ResponseData result;

    public ResponseData getResult() {
        return result;
    }

    public void setResult(ResponseData result) {
        this.result = result;
    }
}
