/*
 * Control settings for an automatically generated invoice PDF, kept as a Lombok data bean with
 * generated accessors.
 */
package com.calnelor.seller.invoice.client.model.pdf;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AutoPdfControlInfo {

    @ApiModelProperty("templateVersion")
    private String templateVersion;

    @ApiModelProperty("productOil")
    private String productOil;

    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    @ApiModelProperty("invalidFlag")
    private Boolean invalidFlag;
}
