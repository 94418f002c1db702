/*
 * Carries three running tax totals as one reply object: tax, amount with tax and amount without
 * tax. Lombok generates the accessors, equality, constructors and builder, and Swagger labels the
 * model and fields for API docs.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
@ApiModel(value = "发票金额统计")
public class InvoiceSummaryReply {

  /**
   * The zero starting values take effect through the no-arg constructor. The all-args constructor
   * and the builder set whatever values they are given.
   */
  @ApiModelProperty("累计税额")
  private BigDecimal totalTaxAmount = BigDecimal.ZERO;
  @ApiModelProperty("累计含税金额")
  private BigDecimal totalAmountWithTax = BigDecimal.ZERO;
  @ApiModelProperty("累计不含税金额")
  private BigDecimal totalAmountWithoutTax = BigDecimal.ZERO;
}
