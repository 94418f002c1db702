/*
 * Carries the request for red-letter information against an original invoice: the applicant
 * serial, the buyer and seller, the original invoice's identifiers, the amounts and optional line
 * details. Lombok generates accessors, equals/hashCode, both constructors and a builder. Bean
 * Validation rejects nulls in required fields and cascades into the amount and each detail.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 申请开具红字信息的发票信息
 **/
@ApiModel(value = "申请红字信息发票信息")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ApplyRedLetterHead {

    @ApiModelProperty(value = "申请流水号")
    @NotNull(message = "applySerialNo参数为必填项")
    private String applySerialNo;

    /**
     * No constraint applies, so null is accepted.
     */
    @ApiModelProperty(value = "")
    private Integer oilMemo;

    @ApiModelProperty(value = "特殊票种类型")
    private String specialType;

    @ApiModelProperty(value = "特殊票种类型申请原因")
    private String specialTypeApplyReason;

    @ApiModelProperty(value = "购方税号")
    @NotNull(message = "buyerTaxNo参数为必填项")
    private String buyerTaxNo;

    @ApiModelProperty(value = "购方名称")
    @NotNull(message = "buyerName参数为必填项")
    private String buyerName;

    @ApiModelProperty(value = "销方税号")
    @NotNull(message = "sellerTaxNo参数为必填项")
    private String sellerTaxNo;

    @ApiModelProperty(value = "销方名称")
    @NotNull(message = "sellerName参数为必填项")
    private String sellerName;

    @ApiModelProperty(value = "原发票代码")
    @NotNull(message = "originInvoiceCode参数为必填项")
    private String originInvoiceCode;

    @ApiModelProperty(value = "原发票号码")
    @NotNull(message = "originInvoiceNo参数为必填项")
    private String originInvoiceNo;

    @ApiModelProperty(value = "原发票类型")
    @NotNull(message = "originInvoiceType参数为必填项")
    private String originInvoiceType;

    /**
     * Held as free text; no format or date check is applied here.
     */
    @ApiModelProperty(value = "原开票日期")
    @NotNull(message = "originDateIssued参数为必填项")
    private String originDateIssued;

    /**
     * Optional and unconstrained, so null passes.
     */
    @ApiModelProperty(value = "")
    private Integer applicationReason;

    @ApiModelProperty(value = "金额信息")
    @NotNull(message = "amount参数为必填项")
    @Valid
    private InvoiceAmount amount;

    @ApiModelProperty(value = "红字明细信息")
    @Valid
    private List<RedLetterDetail<ApplyRedLetterDetailAmount>> details;

}
