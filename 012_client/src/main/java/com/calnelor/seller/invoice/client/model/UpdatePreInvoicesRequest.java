/*
 * Unlike UpdatePreInvoicesRemarkRequest, addresses a single pre-invoice by id and carries a remark
 * with the receiver's email and telephone.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class UpdatePreInvoicesRequest {

    @ApiModelProperty("预制发票id")
    private Long id;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("收票人邮箱")
    private String receiveUserEmail;

    @ApiModelProperty("收票人电话")
    private String receiveUserTel;
}
