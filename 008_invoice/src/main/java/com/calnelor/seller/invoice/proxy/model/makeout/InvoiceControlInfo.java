/*
 * Holds the control options for issuing an invoice and maps them to JSON through Jackson. The
 * class-level NON_NULL rule drops every null property from serialized output, so unset strings
 * vanish from the payload. clientReturnFlag starts as false and is written unless a caller sets it
 * to null. equals, canEqual, hashCode and toString are written out by hand, cover all seven
 * properties and read them through the getters, so a subclass that overrides a getter changes
 * their results.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.CustomPrintControlInfo;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "发票开具控制项")
@JsonInclude(JsonInclude.Include.NON_NULL)


public class InvoiceControlInfo {
  @JsonProperty("saleListFileFlag")
  private String saleListFileFlag = null;

  @JsonProperty("displayPriceQuality")
  private String displayPriceQuality = null;

  @JsonProperty("templateVersion")
  private String templateVersion = null;

  @JsonProperty("customPrintControl")
  private CustomPrintControlInfo customPrintControl = null;

  @JsonProperty("vehicleLayoutVersion")
  private String vehicleLayoutVersion = null;

  /**
   * Unlike its neighbours it has no initializer, but it is still null by default; the explicit
   * null on the other fields changes nothing.
   */
  @JsonProperty("signatureType")
  private String signatureType;

  /**
   * Defaults to false rather than null, so under NON_NULL this key appears in every serialized
   * instance unless it is explicitly cleared.
   */
  @JsonProperty("clientReturnFlag")
  private Boolean clientReturnFlag = false;

  /**
   * 清单标志
   **/

  public String getSaleListFileFlag() {
    return saleListFileFlag;
  }

  /**
   * 展示票面单价数量及金额
   **/

  public String getDisplayPriceQuality() {
    return displayPriceQuality;
  }

  /**
   * version 版本数字
   **/

  public String getTemplateVersion() {
    return templateVersion;
  }

  /**
   * 获取 customPrintControl
   *
   * @return customPrintControl
   **/

  public CustomPrintControlInfo getCustomPrintControl() {
    return customPrintControl;
  }

  /**
   * version 版本数字
   **/

  public String getVehicleLayoutVersion() {
    return vehicleLayoutVersion;
  }

  /**
   * Get signatureType
   *
   * @return signatureType
   **/

  public String getSignatureType() {
    return signatureType;
  }

  /**
   * Get clientReturnFlag
   *
   * @return clientReturnFlag
   **/

  public Boolean getClientReturnFlag() {
    return clientReturnFlag;
  }

  @JsonProperty("saleListFileFlag")
  public void setSaleListFileFlag(final String saleListFileFlag) {
    this.saleListFileFlag = saleListFileFlag;
  }

  @JsonProperty("displayPriceQuality")
  public void setDisplayPriceQuality(final String displayPriceQuality) {
    this.displayPriceQuality = displayPriceQuality;
  }

  @JsonProperty("templateVersion")
  public void setTemplateVersion(final String templateVersion) {
    this.templateVersion = templateVersion;
  }

  @JsonProperty("customPrintControl")
  public void setCustomPrintControl(final CustomPrintControlInfo customPrintControl) {
    this.customPrintControl = customPrintControl;
  }

  @JsonProperty("vehicleLayoutVersion")
  public void setVehicleLayoutVersion(final String vehicleLayoutVersion) {
    this.vehicleLayoutVersion = vehicleLayoutVersion;
  }

  @JsonProperty("signatureType")
  public void setSignatureType(final String signatureType) {
    this.signatureType = signatureType;
  }

  @JsonProperty("clientReturnFlag")
  public void setClientReturnFlag(final Boolean clientReturnFlag) {
    this.clientReturnFlag = clientReturnFlag;
  }

  @Override
  public boolean equals(final java.lang.Object o) {
    // The same instance returns true before any property is read.
    if (o == this) return true;
    // instanceof also rejects null, so equals(null) returns false.
    if (!(o instanceof InvoiceControlInfo)) return false;
    final InvoiceControlInfo other = (InvoiceControlInfo) o;
    // Asks the other object whether it accepts this type; a subclass that overrides canEqual to
    // demand its own type makes equality fail in both directions, which keeps equals symmetric.
    if (!other.canEqual((java.lang.Object) this)) return false;
    // Compares clientReturnFlag first, then the six other properties in a fixed order; two nulls
    // count as equal, while a null against a value counts as different.
    final java.lang.Object this$clientReturnFlag = this.getClientReturnFlag();
    final java.lang.Object other$clientReturnFlag = other.getClientReturnFlag();
    if (this$clientReturnFlag == null ? other$clientReturnFlag != null : !this$clientReturnFlag.equals(other$clientReturnFlag))
      return false;
    final java.lang.Object this$saleListFileFlag = this.getSaleListFileFlag();
    final java.lang.Object other$saleListFileFlag = other.getSaleListFileFlag();
    if (this$saleListFileFlag == null ? other$saleListFileFlag != null : !this$saleListFileFlag.equals(other$saleListFileFlag))
      return false;
    final java.lang.Object this$displayPriceQuality = this.getDisplayPriceQuality();
    final java.lang.Object other$displayPriceQuality = other.getDisplayPriceQuality();
    if (this$displayPriceQuality == null ? other$displayPriceQuality != null : !this$displayPriceQuality.equals(other$displayPriceQuality))
      return false;
    final java.lang.Object this$templateVersion = this.getTemplateVersion();
    final java.lang.Object other$templateVersion = other.getTemplateVersion();
    if (this$templateVersion == null ? other$templateVersion != null : !this$templateVersion.equals(other$templateVersion))
      return false;
    final java.lang.Object this$customPrintControl = this.getCustomPrintControl();
    final java.lang.Object other$customPrintControl = other.getCustomPrintControl();
    if (this$customPrintControl == null ? other$customPrintControl != null : !this$customPrintControl.equals(other$customPrintControl))
      return false;
    final java.lang.Object this$vehicleLayoutVersion = this.getVehicleLayoutVersion();
    final java.lang.Object other$vehicleLayoutVersion = other.getVehicleLayoutVersion();
    if (this$vehicleLayoutVersion == null ? other$vehicleLayoutVersion != null : !this$vehicleLayoutVersion.equals(other$vehicleLayoutVersion))
      return false;
    final java.lang.Object this$signatureType = this.getSignatureType();
    final java.lang.Object other$signatureType = other.getSignatureType();
    if (this$signatureType == null ? other$signatureType != null : !this$signatureType.equals(other$signatureType))
      return false;
    // Reached only when all seven properties matched.
    return true;
  }

  /**
   * Overridable hook used by equals; this version accepts any InvoiceControlInfo, including
   * subclasses.
   */
  protected boolean canEqual(final java.lang.Object other) {
    return other instanceof InvoiceControlInfo;
  }

  @Override
  public int hashCode() {
    // Folds the same seven properties that equals compares, in the same order, so equal objects
    // give equal hashes.
    final int PRIME = 59;
    int result = 1;
    final java.lang.Object $clientReturnFlag = this.getClientReturnFlag();
    // A null property contributes 43 instead of a hashCode call. Example: clientReturnFlag at its
    // default false hashes to 1237, so result becomes 1 * 59 + 1237 = 1296; if saleListFileFlag is
    // null, the next step gives 1296 * 59 + 43 = 76507.
    result = result * PRIME + ($clientReturnFlag == null ? 43 : $clientReturnFlag.hashCode());
    final java.lang.Object $saleListFileFlag = this.getSaleListFileFlag();
    result = result * PRIME + ($saleListFileFlag == null ? 43 : $saleListFileFlag.hashCode());
    final java.lang.Object $displayPriceQuality = this.getDisplayPriceQuality();
    result = result * PRIME + ($displayPriceQuality == null ? 43 : $displayPriceQuality.hashCode());
    final java.lang.Object $templateVersion = this.getTemplateVersion();
    result = result * PRIME + ($templateVersion == null ? 43 : $templateVersion.hashCode());
    final java.lang.Object $customPrintControl = this.getCustomPrintControl();
    result = result * PRIME + ($customPrintControl == null ? 43 : $customPrintControl.hashCode());
    final java.lang.Object $vehicleLayoutVersion = this.getVehicleLayoutVersion();
    result = result * PRIME + ($vehicleLayoutVersion == null ? 43 : $vehicleLayoutVersion.hashCode());
    final java.lang.Object $signatureType = this.getSignatureType();
    result = result * PRIME + ($signatureType == null ? 43 : $signatureType.hashCode());
    // After seven multiplications by 59 the int result can wrap silently; wrapping only changes
    // the value, and equal objects still hash alike.
    return result;
  }

  @Override
  public java.lang.String toString() {
    // Lists the properties in declaration order, not in the order equals uses; null values print
    // as the word null, and customPrintControl prints through its own toString.
    return "InvoiceControlInfo(saleListFileFlag=" + this.getSaleListFileFlag() + ", displayPriceQuality=" + this.getDisplayPriceQuality() + ", templateVersion=" + this.getTemplateVersion() + ", customPrintControl=" + this.getCustomPrintControl() + ", vehicleLayoutVersion=" + this.getVehicleLayoutVersion() + ", signatureType=" + this.getSignatureType() + ", clientReturnFlag=" + this.getClientReturnFlag() + ")";
  }
}
