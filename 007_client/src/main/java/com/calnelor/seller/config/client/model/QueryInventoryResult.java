/*
 * Serializable result object that reports invoice stock for one tax number and device, with an
 * overall count and a breakdown by invoice type; Lombok generates accessors, a builder and both
 * constructors.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing here derives totalQuantity from inventoryDetailList, so whoever builds the result must
 * keep the two consistent.
 */
@ApiModel("查询库存返回")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class QueryInventoryResult implements Serializable {

    /**
     * 税号
     */
    @ApiModelProperty("税号")
    private String taxNo;

    /**
     * 设备编号
     */
    @ApiModelProperty("设备编号")
    private String deviceNo;

    /**
     * 全发票类型库存总数量
     */
    @ApiModelProperty("全发票类型库存数量")
    private Integer totalQuantity;

    /**
     * 各发票类型库存信息集合
     */
    @ApiModelProperty("各发票类型库存集合")
    private List<InvoiceTypeInventoryData> inventoryDetailList;
}
