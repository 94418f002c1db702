/*
 * Carries tax-inclusive, tax-exclusive and tax amounts plus a tax rate. Bean Validation rejects a
 * null in any of the three amounts, while the rate is optional free text. Lombok supplies
 * accessors, constructors and a builder.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ApiModel(value = "金额信息")
public class InvoiceAmount {

    /**
     * Each amount is written to JSON as a string, so readers get the exact decimal text rather
     * than a numeric value.
     */
    @ApiModelProperty(value = "含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @NotNull(message = "amountWithTax参数为必填项")
    private BigDecimal amountWithTax;

    @ApiModelProperty(value = "不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @NotNull(message = "amountWithoutTax参数为必填项")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @NotNull(message = "taxAmount参数为必填项")
    private BigDecimal taxAmount;

    @ApiModelProperty(value = "税率")
    private String taxRate;
}
