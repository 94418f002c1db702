/*
 * Carries the body of a stock-subscription cancel call: the device number, the subscribe type and
 * value, and the updating user.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * The Swagger annotation describes the model. NON_NULL makes Jackson omit every field that is
 * still null, so a partly filled request sends only the keys that were set.
 */
@ApiModel("取消库存订阅请求类")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestCancelDeviceStockRequest{

    @JsonProperty("deviceUn")
    private String deviceUn = null;

    /**
     * The subscribe type is a boxed Integer, so it can be left out of the JSON entirely instead of
     * defaulting to zero.
     */
    @JsonProperty("subscribeType")
    private Integer subscribeType = null;

    @JsonProperty("subscribeValue")
    private String subscribeValue = null;

    @JsonProperty("updatedBy")
    private String updatedBy = null;

    /**
     * An explicit no-argument constructor, the only one declared, which Jackson uses to create the
     * object when reading JSON.
     */
    public RestCancelDeviceStockRequest(){

    }


    public String getDeviceUn() {
        return deviceUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public Integer getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(Integer subscribeType) {
        this.subscribeType = subscribeType;
    }

    public String getSubscribeValue() {
        return subscribeValue;
    }

    public void setSubscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }
}
