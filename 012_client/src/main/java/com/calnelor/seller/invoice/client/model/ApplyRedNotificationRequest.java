/*
 * Holds a red-information application keyed by invoice id, with Lombok getters and setters only,
 * so instances use identity equality. When written to JSON, every null field is dropped, so a
 * partly filled request sends only the keys that were set.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * 申请红字信息
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApplyRedNotificationRequest {


    /**
     * Per the documented codes, 0 and 1 are buyer-initiated (deducted, not deducted) and 2 is
     * seller-initiated for an invoicing error; the value is not checked here.
     */
    @ApiModelProperty(value = "申请类型 购方发起:0-已抵扣1-未抵扣 销方发起:2-开票有误 ")
    @JsonProperty("applyType")
    private Integer applyType;

    @ApiModelProperty(value = "1。销方 2。购方")
    @JsonProperty("userRole")
    private Integer userRole;

    @ApiModelProperty(value = "票据id")
    @JsonProperty("invoiceId")
    private Long invoiceId;

    @ApiModelProperty(value = "原发票类型")
    @JsonProperty("originInvoiceType")
    private String originInvoiceType;

    @ApiModelProperty(value = "设备编号")
    @JsonProperty("deviceUn")
    private String deviceUn;

    @ApiModelProperty(value = "终端编号")
    @JsonProperty("terminalUn")
    private String terminalUn;

    @ApiModelProperty(value = "终端类型")
    private Integer terminalType;

    @ApiModelProperty(value = "特殊发票申请原因")
    private String specialInvoiceApplyReason;





}
