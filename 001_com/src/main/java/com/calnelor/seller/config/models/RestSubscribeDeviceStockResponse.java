/*
 * Response to a device stock subscription: it adds a single result object to whatever
 * CommonResponse carries, and NON_NULL leaves the result key out of the JSON when that object is
 * null.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * 税盘库存订阅响应类
 */
@ApiModel(description = "税盘库存订阅响应类")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestSubscribeDeviceStockResponse extends CommonResponse {

    @JsonProperty("result")
    private RestResponseResult result = null;

    public RestResponseResult getResult() {
        return result;
    }

    public void setResult(RestResponseResult result) {
        this.result = result;
    }
}
