/*
 * Requests a status change for a set of tax devices. It carries two device lists, numeric IDs and
 * unique codes, together with the source system, a remark, operator details, the new status and
 * licence information. It adds these to whatever CommonRequest carries and has plain accessors
 * only. Both lists start empty rather than null, so their getters return a list that callers can
 * append to; setting either to null removes that guarantee.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class RestUpdateDeviceStatusRequest extends CommonRequest {

  @JsonProperty("deviceId")
  private List<Long> deviceId = new ArrayList<Long>();

  @JsonProperty("deviceUns")
  private List<String> deviceUns = new ArrayList<String>();


  @JsonProperty("fromSystem")
  private String fromSystem = null;

  /**
   * 操作备注
   **/
  @JsonProperty("remark")
  private String remark = null;

  @JsonProperty("operateInfo")
  private com.calnelor.micro.tax.device.contract.model.OperateInfo operateInfo = null;

  /**
   * The meaning of each status number is not defined in this class; the value is passed through as
   * given, and null is allowed here.
   */
  @JsonProperty("status")
  private Integer status = null;

  @JsonProperty("licenseInfo")
  private com.calnelor.micro.tax.device.contract.model.LicenseInfo licenseInfo = null;

  public List<Long> getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(List<Long> deviceId) {
    this.deviceId = deviceId;
  }

  public List<String> getDeviceUns() {
    return deviceUns;
  }

  public void setDeviceUns(List<String> deviceUns) {
    this.deviceUns = deviceUns;
  }

  public String getFromSystem() {
    return fromSystem;
  }

  public void setFromSystem(String fromSystem) {
    this.fromSystem = fromSystem;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public com.calnelor.micro.tax.device.contract.model.OperateInfo getOperateInfo() {
    return operateInfo;
  }

  public void setOperateInfo(com.calnelor.micro.tax.device.contract.model.OperateInfo operateInfo) {
    this.operateInfo = operateInfo;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public com.calnelor.micro.tax.device.contract.model.LicenseInfo getLicenseInfo() {
    return licenseInfo;
  }

  public void setLicenseInfo(com.calnelor.micro.tax.device.contract.model.LicenseInfo licenseInfo) {
    this.licenseInfo = licenseInfo;
  }

  @Override
  public String toString() {
    // Lists this class's fields inside braces, then appends super.toString() after the closing
    // brace. For example, deviceId [1, 2] and status 0 print as
    // RestUpdateDeviceStatusRequest{deviceId=[1, 2], ... status=0, ...}, followed directly by the
    // parent's text.
    return "RestUpdateDeviceStatusRequest{"
            + "deviceId=" + deviceId
            + ", deviceUns=" + deviceUns
            + ", fromSystem='" + fromSystem + '\''
            + ", remark='" + remark + '\''
            + ", operateInfo=" + operateInfo
            + ", status=" + status
            + ", licenseInfo=" + licenseInfo
            + '}' + super.toString();
  }
}
