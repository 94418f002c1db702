/*
 * Flat snapshot of one pre-invoice's fields with Lombok accessors: seller tax number, type, batch
 * number, tax figures, remark, invoice source and the same three operator names found in
 * PreInvoiceOperatorInfo.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.Map;
import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

@Data
@ApiModel
public class PreInvoicePolling {

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;


    @ApiModelProperty("销货清单文件打印标识")
    private Integer saleListFileFlag;

    /**
     * The tax rate and amount appear here as strings, and the amount also appears below as a
     * BigDecimal taxAmount; no code in this class keeps the two forms in step.
     */
    @ApiModelProperty("taxRateStr")
    private String taxRateStr;

    @ApiModelProperty("taxAmountStr")
    private String taxAmountStr;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("特殊发票标识")
    private String specialInvoiceFlag;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("复核人")
    private String checkerName;

    /**
     * This field has no ApiModelProperty, so it has no description in the Swagger model; each
     * entry is an untyped key-value map.
     */
    private List<Map<String,Object>> specialAdditions;
}
