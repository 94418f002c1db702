/*
 * Pairs one original sales bill item id with a BigDecimal tax-inclusive total, one entry per item
 * in PreInvoiceOriginalSalesDetailResponse's list.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceOriginalSalesDetailAmountInfo {

    @ApiModelProperty("原业务单明细id")
    private Long originalSalesbillItemId;

    @ApiModelProperty("已开含税金额合计")
    private BigDecimal amountWithTax;
}
