/*
 * Carries the seller details printed on a retail invoice: tax number, name, address, telephone,
 * bank account and bank name, all as plain Strings. Jackson reads JSON into it through the
 * annotated setters and writes it back through the getters, and the class can also go through Java
 * serialization. equals, hashCode and toString read all six fields through the getters in one
 * fixed order, so equal values give equal hashes.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * NON_NULL makes Jackson skip every field that is null when writing JSON, so a partly filled
 * seller shows only the fields that were set.
 */
@ApiModel(description = "【零售】销方信息")
@JsonInclude(JsonInclude.Include.NON_NULL)

/**
 * 【零售】销方信息
 */
public class ConfigIssueSellerInfoDTO implements Serializable {
  /**
   * The fields have no initial values and stay null until a setter or Jackson assigns them;
   * nothing here checks the format of a tax number, phone or account.
   */
  @ApiModelProperty(value = "销方税号")
  @JsonProperty("sellerTaxNo")
  private String sellerTaxNo;

  @ApiModelProperty(value = "销方名称")
  @JsonProperty("sellerName")
  private String sellerName;

  @ApiModelProperty(value = "销方地址")
  @JsonProperty("sellerAddress")
  private String sellerAddress;

  @ApiModelProperty(value = "销方电话")
  @JsonProperty("sellerTel")
  private String sellerTel;

  @ApiModelProperty(value = "销方银行账户")
  @JsonProperty("sellerBankAccount")
  private String sellerBankAccount;

  @ApiModelProperty(value = "销方银行名称")
  @JsonProperty("sellerBankName")
  private String sellerBankName;

  /**
   * 销方税号
   **/
  public String getSellerTaxNo() {
    return sellerTaxNo;
  }

  /**
   * 销方名称
   **/
  public String getSellerName() {
    return sellerName;
  }

  /**
   * 销方地址
   **/
  public String getSellerAddress() {
    return sellerAddress;
  }

  /**
   * 销方电话
   **/
  public String getSellerTel() {
    return sellerTel;
  }

  /**
   * 销方银行账户
   **/
  public String getSellerBankAccount() {
    return sellerBankAccount;
  }

  /**
   * 销方银行名称
   **/
  public String getSellerBankName() {
    return sellerBankName;
  }

  /**
   * 销方税号
   **/
  @JsonProperty("sellerTaxNo")  public void setSellerTaxNo(final String sellerTaxNo) {
    // The @JsonProperty on the setter binds the same JSON key on input that the field annotation
    // gives on output.
    this.sellerTaxNo = sellerTaxNo;
  }

  /**
   * 销方名称
   **/
  @JsonProperty("sellerName")  public void setSellerName(final String sellerName) {
    this.sellerName = sellerName;
  }

  /**
   * 销方地址
   **/
  @JsonProperty("sellerAddress")  public void setSellerAddress(final String sellerAddress) {
    this.sellerAddress = sellerAddress;
  }

  /**
   * 销方电话
   **/
  @JsonProperty("sellerTel")  public void setSellerTel(final String sellerTel) {
    this.sellerTel = sellerTel;
  }

  /**
   * 销方银行账户
   **/
  @JsonProperty("sellerBankAccount")  public void setSellerBankAccount(final String sellerBankAccount) {
    this.sellerBankAccount = sellerBankAccount;
  }

  /**
   * 销方银行名称
   **/
  @JsonProperty("sellerBankName")  public void setSellerBankName(final String sellerBankName) {
    this.sellerBankName = sellerBankName;
  }

  /**
   * Fields are compared in declaration order and the method returns false at the first mismatch; a
   * null field equals only a null field.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ConfigIssueSellerInfoDTO)) return false;
    final ConfigIssueSellerInfoDTO other = (ConfigIssueSellerInfoDTO) o;
    // canEqual is checked on the other object so that a subclass that overrides it cannot be equal
    // to a plain instance in one direction only.
    if (!other.canEqual((Object) this)) return false;
    final Object this$sellerTaxNo = this.getSellerTaxNo();
    final Object other$sellerTaxNo = other.getSellerTaxNo();
    if (this$sellerTaxNo == null ? other$sellerTaxNo != null : !this$sellerTaxNo.equals(other$sellerTaxNo)) return false;
    final Object this$sellerName = this.getSellerName();
    final Object other$sellerName = other.getSellerName();
    if (this$sellerName == null ? other$sellerName != null : !this$sellerName.equals(other$sellerName)) return false;
    final Object this$sellerAddress = this.getSellerAddress();
    final Object other$sellerAddress = other.getSellerAddress();
    if (this$sellerAddress == null ? other$sellerAddress != null : !this$sellerAddress.equals(other$sellerAddress)) return false;
    final Object this$sellerTel = this.getSellerTel();
    final Object other$sellerTel = other.getSellerTel();
    if (this$sellerTel == null ? other$sellerTel != null : !this$sellerTel.equals(other$sellerTel)) return false;
    final Object this$sellerBankAccount = this.getSellerBankAccount();
    final Object other$sellerBankAccount = other.getSellerBankAccount();
    if (this$sellerBankAccount == null ? other$sellerBankAccount != null : !this$sellerBankAccount.equals(other$sellerBankAccount)) return false;
    final Object this$sellerBankName = this.getSellerBankName();
    final Object other$sellerBankName = other.getSellerBankName();
    if (this$sellerBankName == null ? other$sellerBankName != null : !this$sellerBankName.equals(other$sellerBankName)) return false;
    return true;
  }
  protected boolean canEqual(final Object other) {
    return other instanceof ConfigIssueSellerInfoDTO;
  }
  /**
   * Each step is result * 59 plus the field hash, or 43 for null, and int overflow wraps silently:
   * with all six fields null the five-field value 1244954382 becomes 1244954382 * 59 + 43, which
   * wraps to 437864549.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $sellerTaxNo = this.getSellerTaxNo();
    result = result * PRIME + ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
    final Object $sellerName = this.getSellerName();
    result = result * PRIME + ($sellerName == null ? 43 : $sellerName.hashCode());
    final Object $sellerAddress = this.getSellerAddress();
    result = result * PRIME + ($sellerAddress == null ? 43 : $sellerAddress.hashCode());
    final Object $sellerTel = this.getSellerTel();
    result = result * PRIME + ($sellerTel == null ? 43 : $sellerTel.hashCode());
    final Object $sellerBankAccount = this.getSellerBankAccount();
    result = result * PRIME + ($sellerBankAccount == null ? 43 : $sellerBankAccount.hashCode());
    final Object $sellerBankName = this.getSellerBankName();
    result = result * PRIME + ($sellerBankName == null ? 43 : $sellerBankName.hashCode());
    return result;
  }
  /**
   * Every field appears in the text, bank account included, and null fields print as null.
   */
  @Override
  public String toString() {
    return "ConfigIssueSellerInfoDTO(sellerTaxNo=" + this.getSellerTaxNo() + ", sellerName=" + this.getSellerName() + ", sellerAddress=" + this.getSellerAddress() + ", sellerTel=" + this.getSellerTel() + ", sellerBankAccount=" + this.getSellerBankAccount() + ", sellerBankName=" + this.getSellerBankName() + ")";
  }
}
