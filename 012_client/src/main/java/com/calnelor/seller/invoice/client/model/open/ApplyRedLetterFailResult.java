/*
 * Reports one failed red-letter application: its serial number, the number, code, type and issue
 * date of the original invoice, and an error code and message. Every field is a plain string with
 * no validation constraint, and Lombok generates the accessors and builder.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("申请红字失败结果")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ApplyRedLetterFailResult {

    @ApiModelProperty("申请流水号")
    private String applySerialNo;

    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty("原发票类型")
    private String originInvoiceType;

    /**
     * The issue date is kept as text; this class fixes no format for it.
     */
    @ApiModelProperty("原开票日期")
    private String originDateIssued;

    @ApiModelProperty("错误代码")
    private String errorCode;

    @ApiModelProperty("错误原因")
    private String errorMessage;
}
