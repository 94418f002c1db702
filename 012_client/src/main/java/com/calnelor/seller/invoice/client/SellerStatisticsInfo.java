/*
 * Carries one seller's statistics: a tenant ID, tax number and company name, plus a quarterly and
 * an annual running total, each paired with a Boolean over-limit flag. Every field starts null and
 * is set through plain setters. Jackson maps the JSON names, fastjson handles the id, and the
 * Swagger annotations describe the model. Equality and hashing cover all eight fields, so two
 * instances match only when each field matches.
 */
package com.calnelor.seller.invoice.client;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@ApiModel(description = "统计信息")
public class SellerStatisticsInfo implements Serializable {

  /**
   * Under fastjson the id goes through ToStringSerializer, so 123 is written as the JSON string
   * "123" rather than a number. The Jackson annotation only fixes the property name.
   */
  @JsonProperty("id")
  @JSONField(serializeUsing = ToStringSerializer.class)
  private Long id = null;

  @JsonProperty("sellerTenantId")
  @ApiModelProperty("租户ID")
  private Long sellerTenantId = null;

  @JsonProperty("sellerTaxNo")
  @ApiModelProperty("税号")
  private String sellerTaxNo = null;

  @JsonProperty("sellerCompanyName")
  @ApiModelProperty("公司名称")
  private String sellerCompanyName = null;

  @JsonProperty("quarterlyTotal")
  @ApiModelProperty("季度累计")
  private BigDecimal quarterlyTotal = null;

  @ApiModelProperty("季度是否超限")
  private Boolean quarterlyOverLimit = null;

  @JsonProperty("annualTotal")
  @ApiModelProperty("年度累计")
  private BigDecimal annualTotal = null;

  @ApiModelProperty("年度是否超限")
  private Boolean annualOverLimit = null;

  /**
   * JSON libraries that create the object first and then call the setters need this no-argument
   * constructor.
   */
  public SellerStatisticsInfo() {
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object o) {
    if (o == this) return true;
    // instanceof is false for null, so equals(null) returns false without throwing.
    if (!(o instanceof SellerStatisticsInfo)) return false;
    final SellerStatisticsInfo other = (com.calnelor.seller.invoice.client.SellerStatisticsInfo) o;
    // A subclass can override canEqual to refuse a plain SellerStatisticsInfo. That keeps
    // a.equals(b) and b.equals(a) in agreement.
    if (!other.canEqual((java.lang.Object) this)) return false;
    final java.lang.Object this$id = this.getId();
    final java.lang.Object other$id = other.getId();
    // Each field pair is compared null-safely: two nulls count as equal, and one null against a
    // value counts as different.
    if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
    final java.lang.Object this$sellerTenantId = this.getSellerTenantId();
    final java.lang.Object other$sellerTenantId = other.getSellerTenantId();
    if (this$sellerTenantId == null ? other$sellerTenantId != null : !this$sellerTenantId.equals(other$sellerTenantId))
      return false;
    final java.lang.Object this$quarterlyOverLimit = this.getQuarterlyOverLimit();
    final java.lang.Object other$quarterlyOverLimit = other.getQuarterlyOverLimit();
    if (this$quarterlyOverLimit == null ? other$quarterlyOverLimit != null : !this$quarterlyOverLimit.equals(other$quarterlyOverLimit))
      return false;
    final java.lang.Object this$annualOverLimit = this.getAnnualOverLimit();
    final java.lang.Object other$annualOverLimit = other.getAnnualOverLimit();
    if (this$annualOverLimit == null ? other$annualOverLimit != null : !this$annualOverLimit.equals(other$annualOverLimit))
      return false;
    final java.lang.Object this$sellerTaxNo = this.getSellerTaxNo();
    final java.lang.Object other$sellerTaxNo = other.getSellerTaxNo();
    if (this$sellerTaxNo == null ? other$sellerTaxNo != null : !this$sellerTaxNo.equals(other$sellerTaxNo))
      return false;
    final java.lang.Object this$sellerCompanyName = this.getSellerCompanyName();
    final java.lang.Object other$sellerCompanyName = other.getSellerCompanyName();
    if (this$sellerCompanyName == null ? other$sellerCompanyName != null : !this$sellerCompanyName.equals(other$sellerCompanyName))
      return false;
    final java.lang.Object this$quarterlyTotal = this.getQuarterlyTotal();
    final java.lang.Object other$quarterlyTotal = other.getQuarterlyTotal();
    // BigDecimal.equals also compares scale, so totals of 10.0 and 10.00 make two otherwise
    // identical instances unequal.
    if (this$quarterlyTotal == null ? other$quarterlyTotal != null : !this$quarterlyTotal.equals(other$quarterlyTotal))
      return false;
    final java.lang.Object this$annualTotal = this.getAnnualTotal();
    final java.lang.Object other$annualTotal = other.getAnnualTotal();
    if (this$annualTotal == null ? other$annualTotal != null : !this$annualTotal.equals(other$annualTotal))
      return false;
    return true;
  }

  /**
   * Returns true only for instances of this class or a subclass. equals calls it on the other
   * object.
   */
  protected boolean canEqual(final java.lang.Object other) {
    return other instanceof com.calnelor.seller.invoice.client.SellerStatisticsInfo;
  }

  /**
   * Hashes the same eight fields that equals compares, so equal objects get equal hashes. It
   * starts at 1, and for each field it multiplies by 59 and adds the field's hash, or 43 when the
   * field is null. With every field null, the first two steps give 1*59+43 = 102 and then
   * 102*59+43 = 6061. int overflow simply wraps around.
   */
  @java.lang.Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final java.lang.Object $id = this.getId();
    result = result * PRIME + ($id == null ? 43 : $id.hashCode());
    final java.lang.Object $sellerTenantId = this.getSellerTenantId();
    result = result * PRIME + ($sellerTenantId == null ? 43 : $sellerTenantId.hashCode());
    final java.lang.Object $quarterlyOverLimit = this.getQuarterlyOverLimit();
    result = result * PRIME + ($quarterlyOverLimit == null ? 43 : $quarterlyOverLimit.hashCode());
    final java.lang.Object $annualOverLimit = this.getAnnualOverLimit();
    result = result * PRIME + ($annualOverLimit == null ? 43 : $annualOverLimit.hashCode());
    final java.lang.Object $sellerTaxNo = this.getSellerTaxNo();
    result = result * PRIME + ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
    final java.lang.Object $sellerCompanyName = this.getSellerCompanyName();
    result = result * PRIME + ($sellerCompanyName == null ? 43 : $sellerCompanyName.hashCode());
    final java.lang.Object $quarterlyTotal = this.getQuarterlyTotal();
    result = result * PRIME + ($quarterlyTotal == null ? 43 : $quarterlyTotal.hashCode());
    final java.lang.Object $annualTotal = this.getAnnualTotal();
    result = result * PRIME + ($annualTotal == null ? 43 : $annualTotal.hashCode());
    return result;
  }

  /**
   * Prints every field in declaration order and shows null for unset values.
   */
  @java.lang.Override
  public java.lang.String toString() {
    return "SellerStatisticsInfo(id=" + this.getId() + ", sellerTenantId=" + this.getSellerTenantId() + ", sellerTaxNo=" + this.getSellerTaxNo() + ", sellerCompanyName=" + this.getSellerCompanyName() + ", quarterlyTotal=" + this.getQuarterlyTotal() + ", quarterlyOverLimit=" + this.getQuarterlyOverLimit() + ", annualTotal=" + this.getAnnualTotal() + ", annualOverLimit=" + this.getAnnualOverLimit() + ")";
  }

  public java.lang.Long getId() {
    return this.id;
  }

  public java.lang.Long getSellerTenantId() {
    return this.sellerTenantId;
  }

  public java.lang.String getSellerTaxNo() {
    return this.sellerTaxNo;
  }

  public java.lang.String getSellerCompanyName() {
    return this.sellerCompanyName;
  }

  public java.math.BigDecimal getQuarterlyTotal() {
    return this.quarterlyTotal;
  }

  public java.lang.Boolean getQuarterlyOverLimit() {
    return this.quarterlyOverLimit;
  }

  public java.math.BigDecimal getAnnualTotal() {
    return this.annualTotal;
  }

  public java.lang.Boolean getAnnualOverLimit() {
    return this.annualOverLimit;
  }

  /**
   * Each annotated setter repeats the JSON name so that Jackson binds the incoming property to it.
   * The two over-limit setters have no annotation and rely on Jackson's default naming.
   */
  @JsonProperty("id")
  public void setId(final java.lang.Long id) {
    this.id = id;
  }

  @JsonProperty("sellerTenantId")
  public void setSellerTenantId(final java.lang.Long sellerTenantId) {
    this.sellerTenantId = sellerTenantId;
  }

  @JsonProperty("sellerTaxNo")
  public void setSellerTaxNo(final java.lang.String sellerTaxNo) {
    this.sellerTaxNo = sellerTaxNo;
  }

  @JsonProperty("sellerCompanyName")
  public void setSellerCompanyName(final java.lang.String sellerCompanyName) {
    this.sellerCompanyName = sellerCompanyName;
  }

  @JsonProperty("quarterlyTotal")
  public void setQuarterlyTotal(final java.math.BigDecimal quarterlyTotal) {
    this.quarterlyTotal = quarterlyTotal;
  }

  public void setQuarterlyOverLimit(final java.lang.Boolean quarterlyOverLimit) {
    this.quarterlyOverLimit = quarterlyOverLimit;
  }

  @JsonProperty("annualTotal")
  public void setAnnualTotal(final java.math.BigDecimal annualTotal) {
    this.annualTotal = annualTotal;
  }

  public void setAnnualOverLimit(final java.lang.Boolean annualOverLimit) {
    this.annualOverLimit = annualOverLimit;
  }
}
