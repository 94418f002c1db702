/*
 * Pairs one pre-invoice line, by its id, with an amount as BigDecimal; null means unset.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceItemInfo {

    @ApiModelProperty("预制发票明细id")
    private Long preInvoiceItemId;

    @ApiModelProperty("金额信息")
    private BigDecimal amount;
}
