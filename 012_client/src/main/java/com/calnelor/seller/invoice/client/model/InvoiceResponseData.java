/*
 * Holds a done flag and a message from an invoice operation, plus the number and code info of the
 * next invoice.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class InvoiceResponseData {

    @ApiModelProperty("isDone")
    private Integer isDone;

    @ApiModelProperty("响应消息")
    private String message;

    @ApiModelProperty("下一张发票号码代码信息")
    private NextInvoiceInfo nextInvoiceInfo;
}
