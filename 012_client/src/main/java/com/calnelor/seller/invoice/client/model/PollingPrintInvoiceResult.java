/*
 * Progress of a polled print task, counted separately for invoices and for sales lists, with a
 * done flag and a message.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PollingPrintInvoiceResult {

    /**
     * Boxed Boolean, so null is possible besides true and false.
     */
    @ApiModelProperty("是否单张返回")
    private Boolean singleReturn;

    @ApiModelProperty("invoiceTotal")
    private Integer invoiceTotal;

    @ApiModelProperty("isDone")
    private Integer isDone;

    @ApiModelProperty("salesListTotal")
    private Integer salesListTotal;

    /**
     * Held as text, not a Boolean, so checks on it compare strings.
     */
    @ApiModelProperty("containSellList")
    private String containSellList;

    @ApiModelProperty("sellListFailedCount")
    private Integer sellListFailedCount;

    @ApiModelProperty("sellListSuccessCount")
    private Integer sellListSuccessCount;

    @ApiModelProperty("invoiceFailedCount")
    private Integer invoiceFailedCount;

    @ApiModelProperty("invoiceSuccessCount")
    private Integer invoiceSuccessCount;

    @ApiModelProperty("响应消息")
    private String message;
}
