/*
 * Holds the input for a pre-check before a batch abandon or reverse. It selects bills by
 * sales-bill item ids or batch numbers, for one seller tax number and invoice source.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BatchAbandonReverseCheckRequest {

    @ApiModelProperty(value = "业务单明细id集合")
    private List<Long> salesbillItemIdList;

    @ApiModelProperty(value = "批次号")
    private List<Long> batchNoList;

    @ApiModelProperty(value = "国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty(value = "销方税号")
    private String sellerTaxNo;

    /**
     * This Boolean is boxed, so it may be null as well as true or false.
     */
    @ApiModelProperty(value = "是否预警后继续（二次确认场景）")
    private Boolean afterAlertContinue;
}
