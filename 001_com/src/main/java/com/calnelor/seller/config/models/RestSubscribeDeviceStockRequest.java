/*
 * Carries a request to subscribe to a tax device's stock: which device, how notices are delivered,
 * where they go, and who made the request. Each field has a fluent method that returns this for
 * chaining, plus a plain getter and setter. The getters carry @NotNull, which takes effect only
 * when bean validation runs on the object. NON_NULL drops null fields when the object is written
 * as JSON.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

/**
 * 税盘库存订阅请求类
 */
@ApiModel(description = "税盘库存订阅请求类")
@JsonInclude(JsonInclude.Include.NON_NULL)

public class RestSubscribeDeviceStockRequest {

    @JsonProperty("deviceUn")
    private String deviceUn = null;

    @JsonProperty("subscribeType")
    private Integer subscribeType = 1;

    @JsonProperty("subscribeValue")
    private String subscribeValue = null;

    @JsonProperty("createdBy")
    private String createdBy = null;

    /**
     * 税盘唯一码
     **/
    @JsonIgnore
    public RestSubscribeDeviceStockRequest deviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "税盘唯一码")
    public String getDeviceUn() {
        return deviceUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    /**
     * 订阅类型：1【SQS】
     */
    @JsonIgnore
    public RestSubscribeDeviceStockRequest subscribeType(Integer subscribeType) {
        this.subscribeType = subscribeType;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "订阅类型：1【SQS】")
    public Integer getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(Integer subscribeType) {
        this.subscribeType = subscribeType;
    }

    /**
     * 订阅地址：订阅类型为1时【SQS队列名】
     */
    @JsonIgnore
    public RestSubscribeDeviceStockRequest subscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "订阅地址：订阅类型为1时【SQS队列名】")
    public String getSubscribeValue() {
        return subscribeValue;
    }

    public void setSubscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
    }

    /**
     * 创建人
     */
    @JsonIgnore
    public RestSubscribeDeviceStockRequest createdBy(String createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    @NotNull
    @ApiModelProperty(required = true, value = "创建人")
    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
