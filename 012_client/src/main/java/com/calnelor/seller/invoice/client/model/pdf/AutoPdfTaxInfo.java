/*
 * Tax data of one auto-PDF invoice line: policy, rate, zero-rate marker and preference. All are
 * kept as strings, so the rate is never parsed here.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfTaxInfo {

    @ApiModelProperty("taxPolicy")
    private String taxPolicy;

    @ApiModelProperty("税率")
    private String taxRate;

    @ApiModelProperty("零税率标识")
    private String zeroTax;

    @ApiModelProperty("preferentialTax")
    private String preferentialTax;
}
