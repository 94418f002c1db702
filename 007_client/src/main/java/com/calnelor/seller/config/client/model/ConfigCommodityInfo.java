/*
 * Commodity settings: tax code, goods name, tax rate and zero-tax flag, the last two held as
 * strings rather than numbers.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class ConfigCommodityInfo {

    @ApiModelProperty("taxCode")
    private String taxCode;

    @ApiModelProperty("物品名称")
    private String goodsName;

    @ApiModelProperty("税率")
    private String taxRate;

    @ApiModelProperty("零税率标识")
    private String zeroTax;
}
