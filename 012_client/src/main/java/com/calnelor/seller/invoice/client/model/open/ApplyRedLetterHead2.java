/*
 * Holds the header of a red-letter invoice application: its amounts, the buyer and seller, the
 * original invoice being reversed, and its line details. Lombok generates accessors,
 * equals/hashCode, a builder and both constructors. Jackson writes the three amounts as JSON
 * strings. Bean validation, when a caller runs it, rejects nulls in the required fields and checks
 * each detail.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel(value = "申请红字信息发票信息")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ApplyRedLetterHead2 {

    /**
     * Written as a JSON string so that a value such as 113.00 keeps its scale instead of appearing
     * as a bare number.
     */
    @ApiModelProperty(value = "含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @NotNull(message = "amountWithTax参数为必填项")
    private BigDecimal amountWithTax;

    @ApiModelProperty(value = "不含税金额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @NotNull(message = "amountWithoutTax参数为必填项")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "税额")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @NotNull(message = "taxAmount参数为必填项")
    private BigDecimal taxAmount;

    /**
     * Optional free text; nothing here checks that it agrees with the three amounts.
     */
    @ApiModelProperty(value = "税率")
    private String taxRate;

    @ApiModelProperty(value = "申请流水号")
    @NotNull(message = "applySerialNo参数为必填项")
    private String applySerialNo;

    @ApiModelProperty(value = "申请原因")
    private Integer applyReason;

    @ApiModelProperty(value = "成品油类型")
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
    @NotNull(message = "originalInvoiceCode参数为必填项")
    private String originalInvoiceCode;

    @ApiModelProperty(value = "原发票号码")
    @NotNull(message = "originalInvoiceNo参数为必填项")
    private String originalInvoiceNo;

    @ApiModelProperty(value = "原发票类型")
    @NotNull(message = "originalInvoiceType参数为必填项")
    private String originalInvoiceType;

    @ApiModelProperty(value = "原开票日期")
    @NotNull(message = "originalDateIssued")
    private String originalDateIssued;

    @ApiModelProperty(value = "红字明细信息")
    @Valid
    private List<ApplyRedLetterDetail2> details;

}
