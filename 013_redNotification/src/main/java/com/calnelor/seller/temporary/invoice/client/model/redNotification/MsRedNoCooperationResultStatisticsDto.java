package com.calnelor.seller.temporary.invoice.client.model.redNotification;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * Counts of the applied red notifications by delivery result; null counts are left out of JSON.
 */
@ApiModel("下发结果统计类")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class MsRedNoCooperationResultStatisticsDto {

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("下发成功数")
    private Long success;

    @ApiModelProperty("下发失败数")
    private Long failure;
}
