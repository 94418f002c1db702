/*
 * Holds the fields of a check request as a mutable bean that Jackson reads from and writes to
 * JSON, with one property also described for Swagger. Every field has a plain getter and setter,
 * and none of them validates or copies its argument. equals, hashCode and toString each cover all
 * nineteen fields. Two requests are therefore equal only when every field matches, and null
 * matches only null.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 红冲校验请求
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RedflushSellerInvoiceCheckRequest  {
  
  /**
   * Its type is not a plain value, so whether two requests count as equal and how they hash depend
   * on that type's own equals and hashCode.
   */
  @JsonProperty("conditions")
  private Conditions conditions = null;

  /**
   * A Boolean wrapper gives three states: true, false and unset. When it is unset it is null, and
   * the class-level NON_NULL rule leaves it out of the JSON this class writes.
   */
  @JsonProperty("isAllSelected")
  private Boolean isAllSelected = null;

  /**
   * Starts as an empty list, not null, so NON_NULL does not drop it and a fresh request writes
   * "includes": []. Only an explicit null, from setIncludes(null) or from the incoming JSON,
   * removes it from output.
   */
  @JsonProperty("includes")
  private List<Long> includes = new ArrayList<Long>();

  /**
   * Starts empty like includes. Lists are compared by content in order, so [1, 2] and [2, 1] make
   * two requests unequal.
   */
  @JsonProperty("excludes")
  private List<Long> excludes = new ArrayList<Long>();

  @JsonProperty("deviceId")
  private Long deviceId = null;

  @JsonProperty("mip")
  private String mip = null;

  @JsonProperty("mode")
  private String mode = null;

  @JsonProperty("nextInvoiceNo")
  private String nextInvoiceNo = null;

  @JsonProperty("nextInvoiceCode")
  private String nextInvoiceCode = null;

  @JsonProperty("invoicerName")
  private String invoicerName = null;

  @JsonProperty("tenantNo")
  private String tenantNo = null;

  @JsonProperty("companyId")
  private String companyId = null;

  @JsonProperty("redNotificationNo")
  private String redNotificationNo = null;

  @JsonProperty("redFlushModel")
  private Integer redFlushModel = null;

  @JsonProperty("reason")
  private String reason = null; //红冲原因
  private Integer status = null;
  private String operateType;
  private String  redInvoiceType;

  /**
   * Left null when the JSON omits it, not false. Code that unboxes it to a primitive boolean must
   * check for null first, or it throws NullPointerException.
   */
  @ApiModelProperty("是否在预警后继续（二次确认场景使用）")
  private Boolean afterAlertContinue;

  public Conditions getConditions() {
    return conditions;
  }

  public Boolean getIsAllSelected() {
    return isAllSelected;
  }

  /**
   * Returns the stored list itself, so a caller who adds to it changes this request, its equality
   * and its hash code.
   */
  public List<Long> getIncludes() {
    return includes;
  }

  public List<Long> getExcludes() {
    return excludes;
  }

  public Long getDeviceId() {
    return deviceId;
  }

  public String getMip() {
    return mip;
  }

  public String getMode() {
    return mode;
  }

  public String getNextInvoiceNo() {
    return nextInvoiceNo;
  }

  public String getNextInvoiceCode() {
    return nextInvoiceCode;
  }

  public String getInvoicerName() {
    return invoicerName;
  }

  public String getTenantNo() {
    return tenantNo;
  }

  public String getCompanyId() {
    return companyId;
  }

  public String getRedNotificationNo() {
    return redNotificationNo;
  }

  public Integer getRedFlushModel() {
    return redFlushModel;
  }

  public String getReason() {
    return reason;
  }

  public Integer getStatus() {
    return status;
  }

  public String getOperateType() {
    return operateType;
  }

  public String getRedInvoiceType() {
    return redInvoiceType;
  }

  public Boolean getAfterAlertContinue() {
    return afterAlertContinue;
  }

  /**
   * Each annotated setter repeats its field's JSON name, so deserialization binds the same key
   * whether Jackson goes through the field or the setter.
   */
  @JsonProperty("conditions")
  public void setConditions(Conditions conditions) {
    this.conditions = conditions;
  }

  @JsonProperty("isAllSelected")
  public void setIsAllSelected(Boolean isAllSelected) {
    this.isAllSelected = isAllSelected;
  }

  @JsonProperty("includes")
  public void setIncludes(List<Long> includes) {
    // Keeps the caller's list reference, so later changes the caller makes show up here. A null
    // argument replaces the empty default and drops the property from output.
    this.includes = includes;
  }

  @JsonProperty("excludes")
  public void setExcludes(List<Long> excludes) {
    // Same reference rule as setIncludes: the given list is stored as is.
    this.excludes = excludes;
  }

  @JsonProperty("deviceId")
  public void setDeviceId(Long deviceId) {
    this.deviceId = deviceId;
  }

  @JsonProperty("mip")
  public void setMip(String mip) {
    this.mip = mip;
  }

  @JsonProperty("mode")
  public void setMode(String mode) {
    this.mode = mode;
  }

  @JsonProperty("nextInvoiceNo")
  public void setNextInvoiceNo(String nextInvoiceNo) {
    this.nextInvoiceNo = nextInvoiceNo;
  }

  @JsonProperty("nextInvoiceCode")
  public void setNextInvoiceCode(String nextInvoiceCode) {
    this.nextInvoiceCode = nextInvoiceCode;
  }

  @JsonProperty("invoicerName")
  public void setInvoicerName(String invoicerName) {
    this.invoicerName = invoicerName;
  }

  @JsonProperty("tenantNo")
  public void setTenantNo(String tenantNo) {
    this.tenantNo = tenantNo;
  }

  @JsonProperty("companyId")
  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  @JsonProperty("redNotificationNo")
  public void setRedNotificationNo(String redNotificationNo) {
    this.redNotificationNo = redNotificationNo;
  }

  @JsonProperty("redFlushModel")
  public void setRedFlushModel(Integer redFlushModel) {
    this.redFlushModel = redFlushModel;
  }

  @JsonProperty("reason")
  public void setReason(String reason) { 
    this.reason = reason;
  }

  /**
   * Has no annotation. Jackson derives the JSON name "status" from the setter name, so renaming
   * the method renames the JSON property.
   */
  public void setStatus(Integer status) {
    this.status = status;
  }

  public void setOperateType(String operateType) {
    this.operateType = operateType;
  }

  public void setRedInvoiceType(String redInvoiceType) {
    this.redInvoiceType = redInvoiceType;
  }

  /**
   * Null is accepted and means unset, which keeps the property out of serialized output.
   */
  public void setAfterAlertContinue(Boolean afterAlertContinue) {
    this.afterAlertContinue = afterAlertContinue;
  }

  /**
   * Compares all nineteen fields in a fixed order. The five wrapper-typed scalars come first, then
   * conditions, the two lists and the strings, and the method returns false at the first mismatch.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof RedflushSellerInvoiceCheckRequest)) return false;
    final RedflushSellerInvoiceCheckRequest other = (RedflushSellerInvoiceCheckRequest) o;
    // Asking the other object rather than this one lets a subclass that overrides canEqual refuse
    // to be equal to a plain instance. Without this check, a.equals(b) and b.equals(a) could
    // disagree.
    if (!other.canEqual((Object) this)) return false;
    final Object this$isAllSelected = this.getIsAllSelected();
    final Object other$isAllSelected = other.getIsAllSelected();
    // Each field uses the same null rule: two nulls match, and null against a value fails without
    // calling equals on null.
    if (this$isAllSelected == null ? other$isAllSelected != null : !this$isAllSelected.equals(other$isAllSelected))
      return false;
    final Object this$deviceId = this.getDeviceId();
    final Object other$deviceId = other.getDeviceId();
    if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId)) return false;
    final Object this$redFlushModel = this.getRedFlushModel();
    final Object other$redFlushModel = other.getRedFlushModel();
    if (this$redFlushModel == null ? other$redFlushModel != null : !this$redFlushModel.equals(other$redFlushModel))
      return false;
    final Object this$status = this.getStatus();
    final Object other$status = other.getStatus();
    if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
    final Object this$afterAlertContinue = this.getAfterAlertContinue();
    final Object other$afterAlertContinue = other.getAfterAlertContinue();
    if (this$afterAlertContinue == null ? other$afterAlertContinue != null : !this$afterAlertContinue.equals(other$afterAlertContinue))
      return false;
    final Object this$conditions = this.getConditions();
    final Object other$conditions = other.getConditions();
    if (this$conditions == null ? other$conditions != null : !this$conditions.equals(other$conditions)) return false;
    // List.equals compares size and then each element in order, so an empty list equals another
    // empty list but not null.
    final Object this$includes = this.getIncludes();
    final Object other$includes = other.getIncludes();
    if (this$includes == null ? other$includes != null : !this$includes.equals(other$includes)) return false;
    final Object this$excludes = this.getExcludes();
    final Object other$excludes = other.getExcludes();
    if (this$excludes == null ? other$excludes != null : !this$excludes.equals(other$excludes)) return false;
    final Object this$mip = this.getMip();
    final Object other$mip = other.getMip();
    if (this$mip == null ? other$mip != null : !this$mip.equals(other$mip)) return false;
    final Object this$mode = this.getMode();
    final Object other$mode = other.getMode();
    if (this$mode == null ? other$mode != null : !this$mode.equals(other$mode)) return false;
    final Object this$nextInvoiceNo = this.getNextInvoiceNo();
    final Object other$nextInvoiceNo = other.getNextInvoiceNo();
    if (this$nextInvoiceNo == null ? other$nextInvoiceNo != null : !this$nextInvoiceNo.equals(other$nextInvoiceNo))
      return false;
    final Object this$nextInvoiceCode = this.getNextInvoiceCode();
    final Object other$nextInvoiceCode = other.getNextInvoiceCode();
    if (this$nextInvoiceCode == null ? other$nextInvoiceCode != null : !this$nextInvoiceCode.equals(other$nextInvoiceCode))
      return false;
    final Object this$invoicerName = this.getInvoicerName();
    final Object other$invoicerName = other.getInvoicerName();
    if (this$invoicerName == null ? other$invoicerName != null : !this$invoicerName.equals(other$invoicerName))
      return false;
    final Object this$tenantNo = this.getTenantNo();
    final Object other$tenantNo = other.getTenantNo();
    if (this$tenantNo == null ? other$tenantNo != null : !this$tenantNo.equals(other$tenantNo)) return false;
    final Object this$companyId = this.getCompanyId();
    final Object other$companyId = other.getCompanyId();
    if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId)) return false;
    final Object this$redNotificationNo = this.getRedNotificationNo();
    final Object other$redNotificationNo = other.getRedNotificationNo();
    if (this$redNotificationNo == null ? other$redNotificationNo != null : !this$redNotificationNo.equals(other$redNotificationNo))
      return false;
    final Object this$reason = this.getReason();
    final Object other$reason = other.getReason();
    if (this$reason == null ? other$reason != null : !this$reason.equals(other$reason)) return false;
    final Object this$operateType = this.getOperateType();
    final Object other$operateType = other.getOperateType();
    if (this$operateType == null ? other$operateType != null : !this$operateType.equals(other$operateType))
      return false;
    final Object this$redInvoiceType = this.getRedInvoiceType();
    final Object other$redInvoiceType = other.getRedInvoiceType();
    if (this$redInvoiceType == null ? other$redInvoiceType != null : !this$redInvoiceType.equals(other$redInvoiceType))
      return false;
    // Reached only when all nineteen fields have passed.
    return true;
  }

  /**
   * Subclasses that add fields should override this to accept only their own type, keeping equals
   * symmetric with this class.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof RedflushSellerInvoiceCheckRequest;
  }

  @Override
  public int hashCode() {
    // Folds the fields in the same order and set as equals, so equal requests always get equal
    // hash codes. A null field adds 43 in place of a hash.
    final int PRIME = 59;
    int result = 1;
    final Object $isAllSelected = this.getIsAllSelected();
    // With isAllSelected null, result becomes 1 * 59 + 43 = 102. If deviceId is also null, it
    // becomes 102 * 59 + 43 = 6061. With isAllSelected true, the first step gives 59 +
    // Boolean.TRUE.hashCode() 1231 = 1290.
    result = result * PRIME + ($isAllSelected == null ? 43 : $isAllSelected.hashCode());
    final Object $deviceId = this.getDeviceId();
    result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
    final Object $redFlushModel = this.getRedFlushModel();
    result = result * PRIME + ($redFlushModel == null ? 43 : $redFlushModel.hashCode());
    final Object $status = this.getStatus();
    result = result * PRIME + ($status == null ? 43 : $status.hashCode());
    final Object $afterAlertContinue = this.getAfterAlertContinue();
    result = result * PRIME + ($afterAlertContinue == null ? 43 : $afterAlertContinue.hashCode());
    final Object $conditions = this.getConditions();
    result = result * PRIME + ($conditions == null ? 43 : $conditions.hashCode());
    final Object $includes = this.getIncludes();
    // An empty list hashes to 1 under the List contract, so the default includes list adds 1, not
    // 43. A null list and an empty list therefore hash differently.
    result = result * PRIME + ($includes == null ? 43 : $includes.hashCode());
    final Object $excludes = this.getExcludes();
    result = result * PRIME + ($excludes == null ? 43 : $excludes.hashCode());
    final Object $mip = this.getMip();
    result = result * PRIME + ($mip == null ? 43 : $mip.hashCode());
    final Object $mode = this.getMode();
    result = result * PRIME + ($mode == null ? 43 : $mode.hashCode());
    final Object $nextInvoiceNo = this.getNextInvoiceNo();
    result = result * PRIME + ($nextInvoiceNo == null ? 43 : $nextInvoiceNo.hashCode());
    final Object $nextInvoiceCode = this.getNextInvoiceCode();
    result = result * PRIME + ($nextInvoiceCode == null ? 43 : $nextInvoiceCode.hashCode());
    final Object $invoicerName = this.getInvoicerName();
    result = result * PRIME + ($invoicerName == null ? 43 : $invoicerName.hashCode());
    final Object $tenantNo = this.getTenantNo();
    result = result * PRIME + ($tenantNo == null ? 43 : $tenantNo.hashCode());
    final Object $companyId = this.getCompanyId();
    result = result * PRIME + ($companyId == null ? 43 : $companyId.hashCode());
    final Object $redNotificationNo = this.getRedNotificationNo();
    result = result * PRIME + ($redNotificationNo == null ? 43 : $redNotificationNo.hashCode());
    final Object $reason = this.getReason();
    result = result * PRIME + ($reason == null ? 43 : $reason.hashCode());
    final Object $operateType = this.getOperateType();
    result = result * PRIME + ($operateType == null ? 43 : $operateType.hashCode());
    final Object $redInvoiceType = this.getRedInvoiceType();
    result = result * PRIME + ($redInvoiceType == null ? 43 : $redInvoiceType.hashCode());
    // The int arithmetic wraps on overflow after a few fields, which is allowed. Only equal inputs
    // need equal results, and distinct requests may collide.
    return result;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order, including the list contents via List.toString and
    // the literal text null for unset fields. Its output can therefore get long for large include
    // or exclude lists.
    return "RedflushSellerInvoiceCheckRequest(conditions=" + this.getConditions() + ", isAllSelected=" + this.getIsAllSelected() + ", includes=" + this.getIncludes() + ", excludes=" + this.getExcludes() + ", deviceId=" + this.getDeviceId() + ", mip=" + this.getMip() + ", mode=" + this.getMode() + ", nextInvoiceNo=" + this.getNextInvoiceNo() + ", nextInvoiceCode=" + this.getNextInvoiceCode() + ", invoicerName=" + this.getInvoicerName() + ", tenantNo=" + this.getTenantNo() + ", companyId=" + this.getCompanyId() + ", redNotificationNo=" + this.getRedNotificationNo() + ", redFlushModel=" + this.getRedFlushModel() + ", reason=" + this.getReason() + ", status=" + this.getStatus() + ", operateType=" + this.getOperateType() + ", redInvoiceType=" + this.getRedInvoiceType() + ", afterAlertContinue=" + this.getAfterAlertContinue() + ")";
  }
}
