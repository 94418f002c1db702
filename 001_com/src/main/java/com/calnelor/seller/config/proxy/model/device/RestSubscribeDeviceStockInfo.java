/*
 * One device stock subscription entry: the device it concerns (deviceUn), the subscription type
 * and value, and the originating system. Each field is bound to the JSON key of the same name.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "税盘库存订阅信息")
public class RestSubscribeDeviceStockInfo {

  @JsonProperty("deviceUn")
  private String deviceUn = null;
  /**
   * Boxed Integer, so a missing subscribeType stays null rather than 0.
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
