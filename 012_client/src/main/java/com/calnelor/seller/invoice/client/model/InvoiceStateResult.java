/*
 * Reports the state of one invoice, keyed by code, number and type, across retreat, certification
 * and payment status fields.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class InvoiceStateResult {

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("retreatStatus")
    private String retreatStatus;

    /**
     * This is a String, so the codes 0 to 7 arrive as text, such as "4" for certification success,
     * rather than as numbers.
     */
    @ApiModelProperty("认证状态 0-默认 1-不可认证 2-未认证 3-认证中 4-认证成功 5-认证失败 6-认证异常 7-已转出")
    private String identifyStatus;

    @ApiModelProperty("paymentStatus")
    private String paymentStatus;
}
