/*
 * One red-letter invoice detail line: an amount of caller-chosen type T plus separate
 * goods/service and tax sections.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel(value = "红字明细")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RedLetterDetail<T> {
    /**
     * 明细金额
     */
    @ApiModelProperty(value = "明细金额")
    @Valid
    private T detailAmount;

    /**
     * 货物、服务信息
     */
    @ApiModelProperty(value = "货物、服务信息")
    @Valid
    private RedLetterDetailItem detailItem;

    /**
     * 税收信息
     */
    @ApiModelProperty(value = "税收信息")
    @Valid
    private RedLetterDetailTax detailTax;

}
