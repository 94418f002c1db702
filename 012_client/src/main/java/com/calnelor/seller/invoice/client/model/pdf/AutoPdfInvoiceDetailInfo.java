/*
 * One invoice line of the auto-PDF model, nesting its amounts, its goods and its tax data; any of
 * the three may be null.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfInvoiceDetailInfo {

    @ApiModelProperty("金额信息")
    private AutoPdfInvoiceDetailAmountInfo amount;

    @ApiModelProperty("production")
    private AutoPdfProductionInfo production;

    @ApiModelProperty("tax")
    private AutoPdfTaxInfo tax;
}
