/*
 * Request body that sends a license of a given licenseType, identified by un, to receiverEmail,
 * with operateInfo attached, adding these fields to whatever CommonRequest carries. Jackson binds
 * each field to the JSON key of the same name.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.OperateInfo;

public class RestSendLicenseRequest extends CommonRequest {
  /**
   * Boxed Integer, so a request without licenseType keeps null instead of 0.
   */
  @JsonProperty("licenseType")
  private Integer licenseType = null;

  public Integer getLicenseType() {
    return licenseType;
  }

  public void setLicenseType(Integer licenseType) {
    this.licenseType = licenseType;
  }

  @JsonProperty("un")
  private String un = null;

  public String getUn() {
    return un;
  }

  public void setUn(String un) {
    this.un = un;
  }

  @JsonProperty("receiverEmail")
  private String receiverEmail = null;

  public String getReceiverEmail() {
    return receiverEmail;
  }

  public void setReceiverEmail(String receiverEmail) {
    this.receiverEmail = receiverEmail;
  }

  @JsonProperty("operateInfo")
  private OperateInfo operateInfo = null;

  public OperateInfo getOperateInfo() {
    return operateInfo;
  }

  public void setOperateInfo(OperateInfo operateInfo) {
    this.operateInfo = operateInfo;
  }

  @Override
  public String toString() {
    // Lists only the fields declared here, not inherited ones. Nulls print as the text null, so an
    // unset un shows as un='null'.
    return "RestSendLicenseRequest{"
        + "licenseType="
        + licenseType
        + ", un='"
        + un
        + '\''
        + ", receiverEmail='"
        + receiverEmail
        + '\''
        + ", operateInfo="
        + operateInfo
        + '}';
  }
}
