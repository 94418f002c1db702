/*
 * Invoice-level totals for the auto-PDF model, held as strings, so number format and rounding are
 * left to whoever fills them.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfInvoiceAmountInfo {

    @ApiModelProperty("含税金额")
    private String amountWithTax;

    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;

    @ApiModelProperty("税额")
    private String taxAmount;
}
