/*
 * Carries the business order details attached to a pre-made invoice, such as order id, number and
 * category, the receiver's email and a discount rate, for Swagger-documented APIs.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 预制发票业务信息
 */
@ApiModel("预制发票业务信息")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PreInvoiceBusinessAttrs {

    /**
     * Kept apart from bizOrderNo, so callers may set either or both.
     */
    @ApiModelProperty("业务单id")
    private String bizOrderId;

    @ApiModelProperty("业务单号")
    private String bizOrderNo;

    @ApiModelProperty("接收人电子邮箱")
    private String receiverEmail;

    @ApiModelProperty("业务单类型")
    private String customerBizOrderCategory;

    /**
     * Held as text, so neither its format nor its range is checked here.
     */
    @ApiModelProperty("折扣率")
    private String discountRate;
}
