/*
 * Payload listing device stock subscriptions. The list starts as an empty ArrayList, so the getter
 * returns a usable list unless a setter or the JSON stores null. Under NON_NULL, an empty list is
 * still written as [].
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 税盘库存订阅信息
 */
@ApiModel(value = "税盘库存订阅信息")
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings({"PMD"})
public class RestSubscribeDeviceStock {

    /**
     * 税盘库存订阅列表
     */
    @JsonProperty("subscribeDeviceStockList")
    private List<RestSubscribeDeviceStockInfo> subscribeDeviceStockList = new ArrayList<RestSubscribeDeviceStockInfo>();


    public List<RestSubscribeDeviceStockInfo> getSubscribeDeviceStockList() {
        return subscribeDeviceStockList;
    }

    // Stores the given list reference without copying it, so later changes to the caller's list
    // show up here.
    public void setSubscribeDeviceStockList(List<RestSubscribeDeviceStockInfo> subscribeDeviceStockList) {
        this.subscribeDeviceStockList = subscribeDeviceStockList;
    }

}
