/*
 * Names of the payee, reviewer and issuer to print on invoices, with the id of the operator config
 * they come from.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class ConfigOperatorInfo {

    @ApiModelProperty("收款人")
    private String cashierName;

    @ApiModelProperty("复核人")
    private String checkerName;

    @ApiModelProperty("开票人")
    private String invoicerName;

    @ApiModelProperty("operatorConfigId")
    private Long operatorConfigId;
}
