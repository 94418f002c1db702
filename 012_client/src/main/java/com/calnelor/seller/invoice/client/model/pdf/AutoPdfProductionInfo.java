/*
 * Goods description of one auto-PDF invoice line, referenced from
 * AutoPdfInvoiceDetailInfo.production: its name, specification and unit, all optional strings.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfProductionInfo {

    @ApiModelProperty("productionName")
    private String productionName;

    @ApiModelProperty("specification")
    private String specification;

    @ApiModelProperty("unitName")
    private String unitName;
}
