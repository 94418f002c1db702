/*
 * Polling result for a base invoice print: the inherited PollingModel fields plus a nested print
 * result and print counters. Lombok supplies the accessors, and equals and hashCode also include
 * PollingModel's fields.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.xplatframework.apimodel.PollingModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基础打印发票结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "基础打印发票结果")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PollingBasePrintInvoiceResult extends PollingModel {
    /**
     * Package-private but still exposed through Lombok accessors; it starts null, and NON_NULL
     * then leaves it out of the JSON.
     */
    @JsonProperty("basePrintInvoiceResult")
    BasePrintInvoiceResult basePrintInvoiceResult = null;

    /**
     * Primitive counters default to 0 and can never be null, so NON_NULL always writes them.
     */
    @ApiModelProperty("打印销货清单失败总数")
    private int failedCount = 0;

    @ApiModelProperty("打印销货清单成功总数")
    private int successCount = 0;

    @ApiModelProperty("发票打印总数")
    private int printTotal = 0;

    /**
     * Defaults to false, so it is serialized unless a caller sets it to null.
     */
    @ApiModelProperty(value = "是否单张返回")
    private Boolean singleReturn = false;
}
