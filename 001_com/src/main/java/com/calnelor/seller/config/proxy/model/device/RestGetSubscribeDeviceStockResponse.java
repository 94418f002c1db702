/*
 * Extends the shared envelope with the device stock subscription result, which is read from and
 * written to the JSON key result.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * NON_NULL leaves out the result key when it is null, along with any null inherited field, when
 * the response is written.
 */
@ApiModel("获取税盘库存订阅信息响应类")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestGetSubscribeDeviceStockResponse extends CommonResponse {

    @JsonProperty("result")
    private RestSubscribeDeviceStock result = null;

    public RestSubscribeDeviceStock getResult() {
        return result;
    }

    public void setResult(RestSubscribeDeviceStock result) {
        this.result = result;
    }
}
