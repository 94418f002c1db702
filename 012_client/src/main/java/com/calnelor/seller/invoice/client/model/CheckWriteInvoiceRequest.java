package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Whether a void application bill must be filled in for this invoice.
 */
@Data
@ApiModel
public class CheckWriteInvoiceRequest {

    @ApiModelProperty("发票id")
    private Long id;
}
