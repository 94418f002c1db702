/*
 * Links one split-invoice item to a bill line and records how much of that line's untaxed amount,
 * tax and taxed amount it takes up; Lombok @Data supplies the accessors, equals, hashCode and
 * toString.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class SplitItemRelationVo implements Serializable {

    /**
     * Ids and amounts go to JSON as strings, so 64-bit values keep full precision.
     */
    @ApiModelProperty("发起拆票操作的明细id，只对应1条预制发票明细")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long splitItemId;

    @ApiModelProperty("单据明细id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long billItemId;

    @ApiModelProperty("单据明细占用的不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("单据明细占用的税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal taxAmount;

    @ApiModelProperty("单据明细占用的不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal amountWithTax;
}
