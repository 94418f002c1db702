/*
 * Response wrapping a RestSubscribeDeviceStock result on CommonResponse. result starts null and,
 * under @JsonInclude NON_NULL, is left out of serialized JSON until it is set.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * 获取税盘库存订阅信息响应类
 */
@ApiModel(value = "获取税盘库存订阅信息响应类")
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"PMD"})
public class RestGetSubscribeDeviceStockResponse  extends CommonResponse  {

    @JsonProperty("result")
    private RestSubscribeDeviceStock result = null;

    public RestSubscribeDeviceStock getResult() {
        return result;
    }

    public void setResult(RestSubscribeDeviceStock result) {
        this.result = result;
    }
}
