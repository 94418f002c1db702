/*
 * Holds one tax-device stock subscription as read back from elsewhere: the device's unique code,
 * the subscription type and value, and the system it came from. Plain getters and setters expose
 * each field, and each @JsonProperty keeps the JSON key equal to the field name.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * 税盘库存订阅信息
 */
@ApiModel("税盘库存订阅信息")
public class RestSubscribeDeviceStockInfo {

    @JsonProperty("deviceUn")
    private String deviceUn = null;

    /**
     * Unlike the request class, this has no default, so a subscribeType absent from the JSON stays
     * null after deserialization.
     */
    @JsonProperty("subscribeType")
    private Integer subscribeType = null;

    @JsonProperty("subscribeValue")
    private String subscribeValue = null;

    @JsonProperty("fromSystem")
    private String fromSystem = null;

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

    public String getFromSystem() {
        return fromSystem;
    }

    public void setFromSystem(String fromSystem) {
        this.fromSystem = fromSystem;
    }
}
