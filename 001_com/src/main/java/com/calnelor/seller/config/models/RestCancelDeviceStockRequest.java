/*
 * Request body for cancelling a device's stock subscription. It names the device by its unique
 * value, gives a subscription type and value, and records who made the update. @JsonInclude
 * NON_NULL drops any null field when this object is written to JSON, so unset fields are omitted
 * rather than sent as null. Every field starts null and changes only through its setter or through
 * Jackson.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

/**
 * 取消库存订阅请求类
 */
@ApiModel(value = "取消库存订阅请求类")
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"PMD"})
public class RestCancelDeviceStockRequest {

    /**
     * 设备唯一值
     */
    @JsonProperty("deviceUn")
    private String deviceUn = null;

    /**
     * 订阅类型
     */
    @JsonProperty("subscribeType")
    private Integer subscribeType = null;

    /**
     * 订阅值
     */
    @JsonProperty("subscribeValue")
    private String subscribeValue = null;

    /**
     * 请求的用户信息
     */
    @JsonProperty("updatedBy")
    private String updatedBy = null;

    /**
     * 设备唯一值
     */
    public String getDeviceUn() {
        return deviceUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }
    /**
     * 请求的用户信息
     */
    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }


    /**
     * 订阅类型
     */
    public Integer getSubscribeType() {
        return subscribeType;
    }

    // Integer rather than int, so a missing type stays null instead of defaulting to zero.
    public void setSubscribeType(Integer subscribeType) {
        this.subscribeType = subscribeType;
    }

    /**
     * 订阅值
     */
    public String getSubscribeValue() {
        return subscribeValue;
    }

    public void setSubscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
    }


}
