package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class NextInvoiceInfoResponse {

    @ApiModelProperty("数据")
    private InvoiceResponseData result;

    private Integer code;

    private String message;
}
