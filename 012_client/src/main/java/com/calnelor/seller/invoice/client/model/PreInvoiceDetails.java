package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceDetails {

    @ApiModelProperty("数据")
    private PreInvoiceMainInfo result;

    // ok unless the query fails: the detail services set the code only on a failure
    @ApiModelProperty("响应码")
    private Integer code = 1;

    @ApiModelProperty("响应消息")
    private String message;
}
