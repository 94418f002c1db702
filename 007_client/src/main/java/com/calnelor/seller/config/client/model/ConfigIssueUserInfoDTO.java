/*
 * Carries the three people named on a retail invoice: the invoicer, the cashier and the checker.
 * Jackson maps JSON to the fields through the annotated setters and back through the getters, and
 * the class can also go through Java serialization. equals, hashCode and toString use the same
 * three fields in the same order.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * With NON_NULL, any of the three names left null is left out of the JSON that Jackson writes.
 */
@ApiModel(description = "【零售】开票人信息")
@JsonInclude(JsonInclude.Include.NON_NULL)

/**
 * 【零售】开票人信息
 */
public class ConfigIssueUserInfoDTO implements Serializable {
  @ApiModelProperty(value = "开票人")
  @JsonProperty("invoicerName")
  private String invoicerName;

  @ApiModelProperty(value = "收款人")
  @JsonProperty("cashierName")
  private String cashierName;

  @ApiModelProperty(value = "复核人")
  @JsonProperty("checkerName")
  private String checkerName;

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
   * 开票人
   **/
  @JsonProperty("invoicerName")  public void setInvoicerName(final String invoicerName) {
    // The setters store the value as given, null or empty included, so no name is ever required.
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
   * Equality needs all three names to match, with null matching only null, and canEqual on the
   * other side keeps the test symmetric for subclasses.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ConfigIssueUserInfoDTO)) return false;
    final ConfigIssueUserInfoDTO other = (ConfigIssueUserInfoDTO) o;
    if (!other.canEqual((Object) this)) return false;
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
    return other instanceof ConfigIssueUserInfoDTO;
  }
  /**
   * Each name folds in as result * 59 plus its hash, or 43 when null; with all three null this
   * gives 102, 6061 and then 357642.
   */
  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $invoicerName = this.getInvoicerName();
    result = result * PRIME + ($invoicerName == null ? 43 : $invoicerName.hashCode());
    final Object $cashierName = this.getCashierName();
    result = result * PRIME + ($cashierName == null ? 43 : $cashierName.hashCode());
    final Object $checkerName = this.getCheckerName();
    result = result * PRIME + ($checkerName == null ? 43 : $checkerName.hashCode());
    return result;
  }
  /**
   * Null names print as null in the text.
   */
  @Override
  public String toString() {
    return "ConfigIssueUserInfoDTO(invoicerName=" + this.getInvoicerName() + ", cashierName=" + this.getCashierName() + ", checkerName=" + this.getCheckerName() + ")";
  }
}
