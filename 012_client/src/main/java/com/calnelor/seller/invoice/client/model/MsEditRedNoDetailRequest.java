/*
 * Request body for editing one red notification, found by id, with the original invoice's code,
 * number, drawing date as a String, its type and the caller's role.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsEditRedNoDetailRequest {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("开票日期")
    private String paperDrawDate;

    @ApiModelProperty("原发票类型")
    private String originInvoiceType;

    @ApiModelProperty("用户角色")
    private Integer userRole;
}
