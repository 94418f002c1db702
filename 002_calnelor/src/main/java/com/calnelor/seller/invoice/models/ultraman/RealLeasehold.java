/*
 * Data model for one real-estate lease entry, with Swagger annotations documenting each field and
 * Lombok generating accessors, equals, hashCode, toString and both constructors.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes the fields in declaration order, so reordering the fields
 * changes its parameter order for every caller.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "不动产租赁 prop4")
public class RealLeasehold {

    @ApiModelProperty(value = "来源ID")
    private String sourceId;

    @ApiModelProperty(value = "数据来源")
    private String source;

    @ApiModelProperty(value = "不动产详细地址")
    private String realEstateAddress;

    /**
     * Lease start and end are plain strings, so nothing here checks their format or that the start
     * comes before the end.
     */
    @ApiModelProperty(value = "租赁期起")
    private String leaseTermStart;

    @ApiModelProperty(value = "租赁期止")
    private String leaseTermEnd;

    @ApiModelProperty(value = "跨地市标志")
    private String crossCitySign;

    @ApiModelProperty(value = "不动产地址")
    private String realEstatePlace;

    @ApiModelProperty(value = "房屋产权证书/不动产权证号码")
    private String realEstateNo;

    @ApiModelProperty(value = "面积单位")
    private String areaUnit;

    /**
     * The delete flag is a string whose allowed values are not defined in this class.
     */
    @ApiModelProperty(value = "删除标记")
    private String deleteFlag;
}
