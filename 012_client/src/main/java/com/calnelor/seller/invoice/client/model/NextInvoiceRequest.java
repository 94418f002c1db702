/*
 * Query for the next invoice number that names the issuing device and terminal, the invoice type,
 * tenant and seller, and where the request comes from.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class NextInvoiceRequest {

    @ApiModelProperty("deviceId")
    private Long deviceId;

    @ApiModelProperty("terminalId")
    private Long terminalId;

    @ApiModelProperty("发票类型")
    private String invoiceType;

    @ApiModelProperty("入驻租户id")
    private Long tenantId;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;

    @ApiModelProperty("开票人")
    private String issuer;

    /**
     * Boxed Boolean, so it may be null as well as true or false, and unboxing it unchecked would
     * throw on null.
     */
    @ApiModelProperty("乐企标识")
    private Boolean isNaturalSystemFlag;

    @ApiModelProperty("请求来源")
    private String requestSource;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    private String terminalUn;
}
