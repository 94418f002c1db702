/*
 * Wraps a list of TaxQuotaInfoModel records in the framework's BaseResponse, alongside its
 * inherited fields.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel
public class TaxQuotaResponse extends BaseResponse implements Serializable {

    /**
     * Public field with accessors too; null until set, so callers should not assume an empty list.
     */
    @ApiModelProperty(value = "返回结果")
    public List<TaxQuotaInfoModel> result;

    public List<TaxQuotaInfoModel> getResult() {
        return result;
    }

    public void setResult(List<TaxQuotaInfoModel> result) {
        this.result = result;
    }
}
