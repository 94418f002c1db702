package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Reply of the invoice void application bill calls: a code, a message and the data of the call
 * (a count or flag, or the bill's details).
 */
@ApiModel(description = "发票作废申请单返回")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvSellerInvoiceVoidBillResponse<T> {

    @ApiModelProperty("返回码")
    private Integer code;

    @ApiModelProperty("返回信息")
    private String message;

    @ApiModelProperty("数据")
    private T data;
}
