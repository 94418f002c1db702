/*
 * Carries one goods line of red confirmation detail for API output, with Swagger annotations
 * documenting each field. Lombok generates accessors, equals, hashCode, toString, an empty
 * constructor and an all-fields constructor. The all-fields constructor takes its arguments in
 * field declaration order, so reordering or inserting fields changes its signature for every
 * caller.
 */
package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@ApiModel("明细展示对象")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RedConfirmationDetailDataDeliveryModel {

    @ApiModelProperty("货物编码")
    private String itemCode;
    @ApiModelProperty("货物名称")
    private String itemName;
    @ApiModelProperty("规格型号")
    private String specifications;
    @ApiModelProperty("单位")
    private String unit;
    /**
     * Quantity and both unit prices are plain text, so they are serialized exactly as set, unlike
     * the numeric amount fields below.
     */
    @ApiModelProperty("数量")
    private String quantity;
    @ApiModelProperty("不含税单价")
    private String unitPrice;
    @ApiModelProperty("含税单价")
    private String unitPriceWithTax;
    /**
     * Shape STRING makes Jackson write this BigDecimal as a JSON string, so 13.00 is sent as
     * "13.00" and keeps its scale.
     */
    @ApiModelProperty("税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal taxAmount;
    @ApiModelProperty("不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithoutTax;
    @ApiModelProperty("含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithTax;
    @ApiModelProperty("税率")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal taxRate;
    @ApiModelProperty("折扣额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal deduction;
    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;
    /**
     * Timestamps and user ids are Longs, also written as JSON strings so 64-bit values stay exact
     * for clients that hold numbers as doubles.
     */
    @ApiModelProperty("创建时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long createTime;
    @ApiModelProperty("创建人")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long createUserId;
    @ApiModelProperty("更新时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long updateTime;
    @ApiModelProperty("更新人")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long updateUserId;

}
