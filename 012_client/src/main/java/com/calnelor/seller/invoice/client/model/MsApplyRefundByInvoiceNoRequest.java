/*
 * Requests refunds for a list of invoices identified by number and code, together with the
 * requesting user name and the reason.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsApplyRefundByInvoiceNoRequest {

    @ApiModelProperty("删除开票人集合")
    private List<InvoiceUnqiueInfo> list;

    @ApiModelProperty("用户名")
    private String userName;

    @ApiModelProperty("申请原因")
    private String reason;
}
