/*
 * Reports the outcome of a batch that both reverses (红冲) and abandons (作废) invoices: success,
 * failure and total counts for each action, an overall total, the pre-invoice ids whose reversal
 * failed, and the released blue pre-invoice ids.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Lombok adds accessors, toString, a no-arg constructor and a constructor over the nine fields
 * declared here, in order. Equals and hashCode also compare the inherited PollingModel state. Each
 * Integer count is written to JSON as a string, so 3 becomes "3".
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class BatchAbandonAndReverseResult extends PollingModel {

    /**
     * 红冲成功条数
     */
    @ApiModelProperty(value = "红冲成功数量")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer successReverseCount;
    /**
     * 红冲失败条数
     */
    @ApiModelProperty(value = "红冲失败数量")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer failReverseCount;

    /**
     * 红冲总数
     */
    @ApiModelProperty(value = "红冲总数")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer reverseTotal;
    /**
     * 红冲失败的预制发票id集合
     */
    private List<String> failQdReversePreIdList;

    /**
     * 作废成功条数
     */
    @ApiModelProperty(value = "作废成功数量")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer successAbandonCount;
    /**
     * 作废失败条数
     */
    @ApiModelProperty(value = "作废失败数量")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer failAbandonCount;

    /**
     * 作废总数
     */
    @ApiModelProperty(value = "作废总数")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer abandonTotal;
    /**
     * 总数
     */
    @ApiModelProperty(value = "总数")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer total;

    /**
     * 释放的蓝字预制发票id集合
     */
    @ApiModelProperty(value = "释放的蓝字预制发票id集合")
    private List<String> freeBluePreIdList;

}
