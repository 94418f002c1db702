/*
 * Holds the amount figures for one detail line of a red-letter application. Lombok generates the
 * accessors, builder and both constructors. The three @NotNull checks only take effect when a Bean
 * Validation validator runs on the object.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("申请红字信息明细金额相关")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ApplyRedLetterDetailAmount {

    @ApiModelProperty("不含税金额")
    @NotNull(message="amountWithoutTax参数为必填项")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("税额")
    @NotNull(message="taxAmount参数为必填项")
    private BigDecimal taxAmount;

    /**
     * The tax rate is a required string, unlike the other amounts, which are BigDecimal.
     */
    @ApiModelProperty("税率")
    @NotNull(message="taxRate参数为必填项")
    private String taxRate;

    /**
     * Quantity, deduction and unit price carry no constraint, so each may be left null.
     */
    @ApiModelProperty("数量")
    private BigDecimal quantity;

    @ApiModelProperty("扣除额")
    private BigDecimal deduction;

    @ApiModelProperty("单价")
    private BigDecimal unitPrice;
}
