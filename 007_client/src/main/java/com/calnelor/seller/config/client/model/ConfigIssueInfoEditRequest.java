/*
 * Holds one edit request for invoice issuing staff, keyed by a company tax number and an
 * organisation id and carrying the names of the invoicer, the cashier and the checker. Jackson
 * fills the five String fields from JSON through the annotated setters and writes them back out
 * through the getters. equals, hashCode and toString all read the same five fields through the
 * getters, in the same order, so two requests holding the same values compare equal and hash
 * alike.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Because of NON_NULL, Jackson leaves out of the output JSON any field whose getter returns null,
 * so a field that was never set is absent rather than written as null.
 */
@ApiModel(description = "null")
@JsonInclude(JsonInclude.Include.NON_NULL)

/**
 * 配置-开票人修改请求实体类
 */
public class ConfigIssueInfoEditRequest   {
  /**
   * Each field starts as null, and a JSON body that lacks a key leaves that field null, so readers
   * must allow for null in all five.
   */
  @ApiModelProperty(value = "公司税号")
  @JsonProperty("companyTaxNo")
  private String companyTaxNo = null;

  @ApiModelProperty(value = "组织id")
  @JsonProperty("sysOrgId")
  private String sysOrgId = null;

  @ApiModelProperty(value = "开票人")
  @JsonProperty("invoicerName")
  private String invoicerName = null;

  @ApiModelProperty(value = "收款人")
  @JsonProperty("cashierName")
  private String cashierName = null;

  @ApiModelProperty(value = "复核人")
  @JsonProperty("checkerName")
  private String checkerName = null;

  /**
   * 公司税号
   **/
  public String getCompanyTaxNo() {
    return companyTaxNo;
  }

  /**
   * 组织id
   **/
  public String getSysOrgId() {
    return sysOrgId;
  }

  /**
   * 开票人
   **/
  public String getInvoicerName() {
    return invoicerName;
  }

  /**
   * 收款人
   **/
  public String getCashierName() {
    return cashierName;
  }

  /**
   * 复核人
   **/
  public String getCheckerName() {
    return checkerName;
  }

  /**
   * 公司税号
   **/
  @JsonProperty("companyTaxNo")  public void setCompanyTaxNo(final String companyTaxNo) {
    // The @JsonProperty on each setter binds the same key for reading that the field annotation
    // gives for writing, so input and output use matching names.
    this.companyTaxNo = companyTaxNo;
  }

  /**
   * 组织id
   **/
  @JsonProperty("sysOrgId")  public void setSysOrgId(final String sysOrgId) {
    this.sysOrgId = sysOrgId;
  }

  /**
   * 开票人
   **/
  @JsonProperty("invoicerName")  public void setInvoicerName(final String invoicerName) {
    this.invoicerName = invoicerName;
  }

  /**
   * 收款人
   **/
  @JsonProperty("cashierName")  public void setCashierName(final String cashierName) {
    this.cashierName = cashierName;
  }

  /**
   * 复核人
   **/
  @JsonProperty("checkerName")  public void setCheckerName(final String checkerName) {
    this.checkerName = checkerName;
  }

  /**
   * Fields are compared one by one with a null-safe test: two nulls match, but a null against a
   * non-null value returns false at once.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ConfigIssueInfoEditRequest)) return false;
    final ConfigIssueInfoEditRequest other = (ConfigIssueInfoEditRequest) o;
    // Asking the other object to accept this one keeps equality symmetric when a subclass
    // overrides canEqual to refuse base instances.
    if (!other.canEqual((Object) this)) return false;
    final Object this$companyTaxNo = this.getCompanyTaxNo();
    final Object other$companyTaxNo = other.getCompanyTaxNo();
    if (this$companyTaxNo == null ? other$companyTaxNo != null : !this$companyTaxNo.equals(other$companyTaxNo)) return false;
    final Object this$sysOrgId = this.getSysOrgId();
    final Object other$sysOrgId = other.getSysOrgId();
    if (this$sysOrgId == null ? other$sysOrgId != null : !this$sysOrgId.equals(other$sysOrgId)) return false;
    final Object this$invoicerName = this.getInvoicerName();
    final Object other$invoicerName = other.getInvoicerName();
    if (this$invoicerName == null ? other$invoicerName != null : !this$invoicerName.equals(other$invoicerName)) return false;
    final Object this$cashierName = this.getCashierName();
    final Object other$cashierName = other.getCashierName();
    if (this$cashierName == null ? other$cashierName != null : !this$cashierName.equals(other$cashierName)) return false;
    final Object this$checkerName = this.getCheckerName();
    final Object other$checkerName = other.getCheckerName();
    if (this$checkerName == null ? other$checkerName != null : !this$checkerName.equals(other$checkerName)) return false;
    return true;
  }
  protected boolean canEqual(final Object other) {
    return other instanceof ConfigIssueInfoEditRequest;
  }
  /**
   * Each field folds in as result * 59 + its hash, with 43 standing in for null; with all five
   * fields null the result runs 102, 6061, 357642, 21100921 and finally 1244954382.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $companyTaxNo = this.getCompanyTaxNo();
    result = result * PRIME + ($companyTaxNo == null ? 43 : $companyTaxNo.hashCode());
    final Object $sysOrgId = this.getSysOrgId();
    result = result * PRIME + ($sysOrgId == null ? 43 : $sysOrgId.hashCode());
    final Object $invoicerName = this.getInvoicerName();
    result = result * PRIME + ($invoicerName == null ? 43 : $invoicerName.hashCode());
    final Object $cashierName = this.getCashierName();
    result = result * PRIME + ($cashierName == null ? 43 : $cashierName.hashCode());
    final Object $checkerName = this.getCheckerName();
    result = result * PRIME + ($checkerName == null ? 43 : $checkerName.hashCode());
    return result;
  }
  /**
   * Null fields print as the text null, and every field is included in the output.
   */
  @Override
  public String toString() {
    return "ConfigIssueInfoEditRequest(companyTaxNo=" + this.getCompanyTaxNo() + ", sysOrgId=" + this.getSysOrgId() + ", invoicerName=" + this.getInvoicerName() + ", cashierName=" + this.getCashierName() + ", checkerName=" + this.getCheckerName() + ")";
  }
}
