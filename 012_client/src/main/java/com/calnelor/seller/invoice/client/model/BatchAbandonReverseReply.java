/*
 * Per-invoice result record for a batch abandon or reverse operation; Lombok generates accessors,
 * equals, hashCode and toString, and the no-args constructor leaves every field null.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BatchAbandonReverseReply {

    @ApiModelProperty("发票id")
    private String invoiceId;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("购方名称")
    private String purchaserName;


    @ApiModelProperty("发票类型")
    private String invoiceType;

    /**
     * Generated equals compares BigDecimal with scale, so 1.0 and 1.00 make unequal replies.
     */
    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("操作类型")
    private Integer operationType;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("红字信息表/红字确认单编号")
    private String redLetterNumber;

    @ApiModelProperty("红字确认单状态")
    private String redLetterStatus;

    @ApiModelProperty("轮询任务id，有轮询中任务时返回")
    private String taskId;

    @ApiModelProperty("特殊发票标识")
    private String specialInvoiceFlag;
}
