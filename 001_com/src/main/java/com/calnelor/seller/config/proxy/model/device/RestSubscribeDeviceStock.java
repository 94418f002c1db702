/*
 * Wrapper holding a list of device stock subscription entries under the JSON key
 * subscribeDeviceStockList.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops null properties when serializing. The list starts empty, so a new object writes
 * an empty array, but after setSubscribeDeviceStockList(null) the key is left out.
 */
@ApiModel(value = "税盘库存订阅信息")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestSubscribeDeviceStock {

  public List<RestSubscribeDeviceStockInfo> getSubscribeDeviceStockList() {
    return subscribeDeviceStockList;
  }

  public void setSubscribeDeviceStockList(
      List<RestSubscribeDeviceStockInfo> subscribeDeviceStockList) {
    this.subscribeDeviceStockList = subscribeDeviceStockList;
  }

  @JsonProperty("subscribeDeviceStockList")
  private List<RestSubscribeDeviceStockInfo> subscribeDeviceStockList = new ArrayList<>();

}
