package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 申请红字成功结果
 */
@ApiModel("申请红字成功结果")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ApplyRedLetterSuccessResult {

    /**
     * 申请流水号
     */
    @ApiModelProperty("申请流水号")
    private String applySerialNo;

    /**
     * 红字信息编号
     */
    @ApiModelProperty("红字信息编号")
    private String redLetterNumber;

    /**
     * 原发票号码
     */
    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;

    /**
     * 原发票代码
     */
    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    /**
     * 原开票日期
     */
    @ApiModelProperty("原开票日期")
    private String originDateIssued;

    /**
     * 状态
     */
    @ApiModelProperty("状态")
    private String status;
    /**
     * 状态描述
     */
    @ApiModelProperty("状态描述")
    private String statusDesc;
}
