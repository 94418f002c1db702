/*
 * Holds the data for red-flushing one blue invoice without a direct connection: the blue invoice
 * id, the red invoice's number and code (plus its paper-invoice number and code), amounts, date
 * and related details, plus a task id. The amounts and date travel as plain strings, so nothing
 * here parses or checks them. Every field starts null, and @AllArgsConstructor takes them in
 * declaration order, so inserting or moving a field shifts every later constructor argument.
 */
package com.calnelor.seller.invoice.client.model.invoice;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 非直连红冲请求参数-单张
 *
 */


@ApiModel(value="发票非直连红冲请求参数-单张")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RedFlushInvoiceNoDirectRequest {

    //红冲的蓝票id
    @ApiModelProperty(value = "蓝票id")
    @JsonProperty(value = "blueInvoiceId")
    private Long blueInvoiceId = null;
    /**
     * 红冲票的发票号码
     */
    @ApiModelProperty(value="红冲票发票号码")
    @JsonProperty("invoiceNo")
    private String invoiceNo = null;

    /**
     * 红冲票的发票代码
     */
    @ApiModelProperty(value="红冲票发票代码")
    @JsonProperty("invoiceCode")
    private String invoiceCode = null;


    /**
     * 红冲票数电纸票的发票号码
     */
    @ApiModelProperty(value="红冲票数电纸票发票号码")
    @JsonProperty("paperInvoiceNo")
    private String paperInvoiceNo = null;

    /**
     * 红冲票数电纸票的发票代码
     */
    @ApiModelProperty(value="红冲票数电纸票发票代码")
    @JsonProperty("paperInvoiceCode")
    private String paperInvoiceCode = null;

    /**
     * 红冲不含税金额
     */
    @ApiModelProperty(value = "红冲票不含税金额")
    @JsonProperty("amountWithoutTax")
    private String amountWithoutTax = null;

    /**
     * 红冲含税金额
     */
    @ApiModelProperty(value = "红冲票含税金额")
    @JsonProperty("amountWithTax")
    private String amountWithTax = null;


    /**
     * 红冲开票时间
     */
    @ApiModelProperty(value="红冲票开票日期")
    @JsonProperty("paperDrewDate")
    private String paperDrewDate = null;

    /**
     * Each explicit JSON key in this class matches its field name, so renaming a field without its
     * annotation keeps the wire format.
     */
    @ApiModelProperty(value = "红冲票校验码")
    @JsonProperty("checkCode")
    private String checkCode = null;

    /**
     * This one field carries either a red information form number or a red confirmation number.
     */
    @ApiModelProperty(value = "红字信息表编号/红字确认单编号")
    @JsonProperty("redNotificationNo")
    private String redNotificationNo = null;

    @ApiModelProperty(value = "红冲票发票类型")
    @JsonProperty("invoiceType")
    private String invoiceType = null;

    /**
     * 开票人
     */
    @ApiModelProperty(value="开票人")
    @JsonProperty("issuer")
    private String issuer = null;

    /**
     * An Integer code whose meaning is not defined in this class; it stays null when omitted.
     */
    @ApiModelProperty(value = "释放类型")
    @JsonProperty("releaseType")
    private Integer  releaseType = null;

    @JsonProperty("reason")
    @ApiModelProperty(value = "红冲的原因")
    private String reason = null;

    //任务id
    @ApiModelProperty(value = "任务id")
    @JsonProperty("taskId")
    private Long taskId = null;

    @ApiModelProperty(value = "红票的国税发票来源，数电红冲税控必填")
    private String redTaxInvoiceSource;



}
