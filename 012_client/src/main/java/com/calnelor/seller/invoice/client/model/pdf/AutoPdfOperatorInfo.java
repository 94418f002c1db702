/*
 * Names printed on an auto-PDF invoice: invoiceName plus the checker and the cashier, each a plain
 * string that may be null.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfOperatorInfo {

    @ApiModelProperty("invoiceName")
    private String invoiceName;

    @ApiModelProperty("复核人")
    private String checkerName;

    @ApiModelProperty("收款人")
    private String cashierName;
}
