/*
 * Updates a pre-invoice's red-letter information: the process flag and failure remark, the red
 * notification number, and the original invoice it reverses, given by number, code, type and date,
 * plus a remark and a reason.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class ModifyRedInfoRequest {

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    @ApiModelProperty("处理结果")
    private String processFlag;

    @ApiModelProperty("失败原因")
    private String processRemark;

    @ApiModelProperty("红字信息编号")
    private String redNotificationNo;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty("原发票类型")
    private String originInvoiceType;

    /**
     * originPaperDrawDate is a String, so its date format is whatever the caller sends.
     */
    @ApiModelProperty("原开票日期")
    private String originPaperDrawDate;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("红冲原因")
    private String makingReason;
}
