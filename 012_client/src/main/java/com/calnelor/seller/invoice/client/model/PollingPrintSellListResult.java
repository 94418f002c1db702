/*
 * Polling result for printing a sales list, adding success, failure and total counters to
 * PollingModel. Because callSuper is false, equals and hashCode compare only the four fields
 * declared here, not the inherited ones.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 打印销货清单轮询结果对象
 */
@Data
@ApiModel(description = "打印销货清单轮询结果对象")
@EqualsAndHashCode(callSuper = false)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PollingPrintSellListResult extends PollingModel {
    /**
     * Primitive ints start at 0 and are never dropped by NON_NULL.
     */
    @ApiModelProperty("打印销货清单失败总数")
    private int failedCount = 0;

    @ApiModelProperty("打印销货清单成功总数")
    private int successCount = 0;

    @ApiModelProperty("发票打印总数")
    private int printTotal = 0;

    @ApiModelProperty(value = "是否单张返回")
    private Boolean singleReturn = false;
}
