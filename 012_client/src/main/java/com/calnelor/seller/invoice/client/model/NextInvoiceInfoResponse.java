package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class NextInvoiceInfoResponse {

    @ApiModelProperty("数据")
    private InvoiceResponseData result;

    // a reply is ok unless the task failed: the next invoice info query sets the code only on a failure
    private Integer code = 1;

    private String message;
}
