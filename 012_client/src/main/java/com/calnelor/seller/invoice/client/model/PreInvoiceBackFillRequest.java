/*
 * Back-fill request that writes the result of issuing onto one pre-invoice, found by preInvoiceId:
 * the invoice code, number, date, machine, check code, issuer, file URLs and red-letter
 * references.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceBackFillRequest {

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    /**
     * The date as text; its format is set by the caller.
     */
    @ApiModelProperty("开票日期")
    private String paperDrewDate;

    /**
     * A Long here, while PreInvoice keeps sellerGroupId as a String.
     */
    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    @ApiModelProperty("开票机号")
    private String machineCode;

    @ApiModelProperty("校验码")
    private String checkCode;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("pdf地址")
    private String pdfUrl;

    @ApiModelProperty("ofd地址")
    private String ofdUrl;

    @ApiModelProperty("xml地址")
    private String xmlUrl;

    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;
}
