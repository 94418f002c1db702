/*
 * Pairs a serial number with the device details to update, with plain accessors and a toString for
 * logging.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestUpdateDeviceRequest {

  @JsonProperty("serialNo")
  private String serialNo = null;

  @JsonProperty("deviceInfo")
  private RestUpdateDeviceInfo deviceInfo = null;

  public String getSerialNo() {
    return serialNo;
  }

  public void setSerialNo(String serialNo) {
    this.serialNo = serialNo;
  }

  public RestUpdateDeviceInfo getDeviceInfo() {
    return deviceInfo;
  }

  public void setDeviceInfo(RestUpdateDeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  @Override
  public String toString() {
    // Quotes serialNo but prints deviceInfo through its own toString; with serialNo null and no
    // info, the output is RestUpdateDeviceRequest{serialNo='null', deviceInfo=null}.
    return "RestUpdateDeviceRequest{"
        + "serialNo='" + serialNo + '\''
        + ", deviceInfo=" + deviceInfo
        + '}';
  }
}
