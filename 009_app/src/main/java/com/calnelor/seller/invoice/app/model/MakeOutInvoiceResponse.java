/*
 * Response wrapper that adds a MakeOutInvoiceResult to BaseResponse.
 */
package com.calnelor.seller.invoice.app.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class MakeOutInvoiceResponse extends BaseResponse {

    @ApiModelProperty
    private MakeOutInvoiceResult result;

    public MakeOutInvoiceResult getResult() {
        return result;
    }

    public void setResult(MakeOutInvoiceResult result) {
        this.result = result;
    }

    /**
     * Adds the inherited BaseResponse text after the result, so logs show the outcome alongside
     * the base status fields.
     */
    @Override
    public String toString() {
        return "MakeOutInvoiceResponse{" +
                "result=" + result +
                "} " + super.toString();
    }
}
