/*
 * Amounts of one invoice line for the auto-PDF model: net amount, tax, quantity and unit price.
 * All are strings, so nothing here parses or checks them.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfInvoiceDetailAmountInfo {

    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;

    @ApiModelProperty("税额")
    private String taxAmount;

    @ApiModelProperty("数量")
    private String quantity;

    @ApiModelProperty("单价")
    private String unitPrice;
}
