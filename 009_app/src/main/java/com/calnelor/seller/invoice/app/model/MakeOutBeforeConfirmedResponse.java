/*
 * Response for issuing by batch number. It wraps a ResponseData result on top of the BaseResponse
 * fields.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MakeOutBeforeConfirmedResponse extends BaseResponse {

    /**
     * Left out of the JSON while it is null, because of NON_NULL.
     */
    @ApiModelProperty("数据")
    private ResponseData result;

    public ResponseData getResult() {
        return result;
    }

    public void setResult(ResponseData result) {
        this.result = result;
    }
}
