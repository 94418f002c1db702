package com.calnelor.seller.invoice.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 发票作废申请单返回: code 1 成功 / 0 失败, message 说明, data 调用的数据 (计数/标志或申请单详情)
 */
@ApiModel(description = "发票作废申请单返回")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvSellerInvoiceVoidBillResponse<T> {

    // a reply is ok unless a handler sets a failure: the void application handlers set the code only on a failure
    @ApiModelProperty("返回码")
    private Integer code = 1;

    @ApiModelProperty("返回信息")
    private String message;

    @ApiModelProperty("数据")
    private T data;
}
