/*
 * Carries a seller's request for red-letter information against an issued invoice linked to a
 * pre-made invoice record. It names the original invoice, the device and terminal, and the
 * reasons. Lombok's @Data generates accessors, equals, hashCode and toString. Serializable lets
 * instances be passed in Java-serialized form, and the Swagger annotations only document the
 * fields.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 预制发票申请红字信息请求
 *
 */
@Data
@ApiModel(value = "预制发票申请红字信息请求")
public class ApplyRedLetterRequest implements Serializable {

    @ApiModelProperty(value = "原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty(value = "原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty(value = "原发票类型")
    private String originInvoiceType;

    /**
     * Kept as free text; no date format is parsed or enforced here.
     */
    @ApiModelProperty(value = "原开票日期")
    private String originPaperDrawDate;

    @ApiModelProperty(value = "申请类型")
    private Integer applyType;

    @ApiModelProperty(value = "设备唯一码")
    private String deviceUn;

    @ApiModelProperty(value = "终端唯一码")
    private String terminalUn;

    @ApiModelProperty(value = "用户角色")
    private String userRole;

    @ApiModelProperty(value = "终端类型")
    private Integer terminalType;

    @ApiModelProperty(value = "预制发票id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long preInvoiceId;

    @ApiModelProperty(value = "特殊发票申请原因")
    private String specialInvoiceApplyReason;

    @ApiModelProperty(value = "数电开票人")
    private String issuer;

    @ApiModelProperty(value = "申请原因")
    private String applyReason;

    @ApiModelProperty(value = "乐企标识")
    private Boolean isNaturalSystemFlag;

}
