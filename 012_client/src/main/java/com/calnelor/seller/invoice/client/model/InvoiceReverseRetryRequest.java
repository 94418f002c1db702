/*
 * Request to retry reversing or voiding a batch of invoices, carrying the target ids plus
 * terminal, device, deployment type and issuer settings for the reversal.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@ApiModel("发票红冲作废重试请求")
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceReverseRetryRequest {
    /**
     * Has no initializer, so it stays null until set through the builder or a setter.
     */
    @ApiModelProperty("可红冲作废的发票id列表")
    private List<Long> invoiceIdList;
    @ApiModelProperty("红冲TerminalUn")
    private String reverseTerminalUn;
    @ApiModelProperty("红冲DeviceUn")
    private String reverseDeviceUn;
    @ApiModelProperty("红冲TerminalType")
    private String reverseTerminalType;
    @ApiModelProperty("红冲DeployType")
    private Integer reverseDeployType;
    @ApiModelProperty("在线开票人")
    private String reverseIssuer;
    @ApiModelProperty("默认不传-仅批量红冲 red_issue_print-红冲并打印 ")
    private String mode = null;

}
