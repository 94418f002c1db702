/*
 * Wraps a list of TaxNationalCode entries in the framework's BaseResponse, so the list sits beside
 * the inherited response fields.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel
public class TaxNationalCodeResponse extends BaseResponse implements Serializable {

    /**
     * Public field as well as getter and setter; the list stays null until set.
     */
    @ApiModelProperty(value = "返回结果")
    public List<TaxNationalCode> result;

    public List<TaxNationalCode> getResult() {
        return result;
    }

    public void setResult(List<TaxNationalCode> result) {
        this.result = result;
    }
}
