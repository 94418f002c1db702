/*
 * Carries the freight-transport details of a special invoice as plain strings on top of
 * SpecialInvoiceAbstract, with Lombok supplying accessors and constructors.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("货物运输服务 prop2")
public class Freightage extends SpecialInvoiceAbstract {

    @ApiModelProperty("来源ID")
    private String sourceId;
    @ApiModelProperty("运输工具种类")
    private String toolType;
    @ApiModelProperty("运输工具牌号")
    private String toolBrand;
    @ApiModelProperty("运输货物名称")
    private String nameOfGoods;
    @ApiModelProperty("起运地")
    private String placeOfShipment;
    @ApiModelProperty("到达地")
    private String destination;

}
