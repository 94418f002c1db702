/*
 * Carries three operator names for a pre-invoice as plain strings; Lombok generates the accessors,
 * and any name may be null.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceOperatorInfo {

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("复核人")
    private String checkerName;
}
