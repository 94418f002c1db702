/*
 * Request that names, by id, the invoice to check for a written void application.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(description = "校验是否填写作废申请单请求")
@Data
public class CheckWriteInvoiceRequest {

    @ApiModelProperty("发票id")
    private Long id;
}
