package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

@Data
@ApiModel
public class InvoiceBatchNoInfo {

    // which members of the out-batch row the page shows is guessed: the batch and its totals
    @ApiModelProperty("出库批次号")
    private Long outBatchNo;

    @ApiModelProperty("发票总数")
    private Integer totalInvoices;

    @ApiModelProperty("蓝票数")
    private Integer totalBlueInvoices;

    @ApiModelProperty("红票数")
    private Integer totalRedInvoices;

    @ApiModelProperty("不含税总额")
    private String totalAmount;

    @ApiModelProperty("总税额")
    private String totalTex;

    @ApiModelProperty("含税总额")
    private BigDecimal totalpricewithtax;
}
