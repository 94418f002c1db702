/*
 * Returns only a BigDecimal amountWithTaxTotal inside BaseResponse. BigDecimal keeps sums exact,
 * so a total like 100.10 is not rounded through binary floating point.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class SellerPreInvoiceResponse extends BaseResponse {



    @ApiModelProperty("amountWithTaxTotal")
    private BigDecimal amountWithTaxTotal;
}
