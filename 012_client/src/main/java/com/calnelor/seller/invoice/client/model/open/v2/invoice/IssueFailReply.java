/*
 * Reports one failed issuance: response code and message with the pre-invoice id and business
 * order number, the id held as a String.
 */
package com.calnelor.seller.invoice.client.model.open.v2.invoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class IssueFailReply {

    @ApiModelProperty("响应码")
    private String code;

    @ApiModelProperty("预制发票id")
    private String preInvoiceId;

    @ApiModelProperty("响应消息")
    private String message;

    @ApiModelProperty("业务单号")
    private String bizOrderNo;
}
