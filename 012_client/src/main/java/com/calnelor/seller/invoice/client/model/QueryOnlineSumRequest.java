/*
 * Names a device by its unique-code string, with an invoice type string, for an online sum query.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class QueryOnlineSumRequest {

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("发票类型")
    private String invoiceType;
}
