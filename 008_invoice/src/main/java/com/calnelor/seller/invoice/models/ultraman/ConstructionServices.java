/*
 * Data model for the construction-service details of a special invoice, adding its own fields to
 * those inherited from SpecialInvoiceAbstract; Lombok generates accessors, equals, hashCode,
 * toString and both constructors.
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
@ApiModel("建筑服务 prop1")
public class ConstructionServices extends SpecialInvoiceAbstract {

    @ApiModelProperty("来源ID")
    private String sourceId;

    @ApiModelProperty("土地增值税项目编号")
    private String landVatItemNo;

    /**
     * A boxed Boolean, so the flag can stay null when it is not given.
     */
    @ApiModelProperty("跨地市标志")
    private Boolean crossCitySign;

    @ApiModelProperty("发生详细地址")
    private String placeOfOccurrence;

    @ApiModelProperty("建筑项目名称")
    private String entryName;

    @ApiModelProperty("家族服务发生地")
    private String place;

}
