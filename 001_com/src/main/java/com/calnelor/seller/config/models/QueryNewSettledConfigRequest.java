/*
 * Query parameters for a settled configuration lookup, which can be built empty or through the
 * all-args constructor taking settledType, tenantId and productCode in that order.
 */
package com.calnelor.seller.config.models;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class QueryNewSettledConfigRequest {

    @ApiModelProperty("入驻类型")
    /** 入驻类型 */
    private Integer settledType ;

    @ApiModelProperty("租户Id")
    /** 租户Id */
    private Long tenantId ;

    @ApiModelProperty("产品代码")
    /** 产品代码 */
    private String productCode ;
}
