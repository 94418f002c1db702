/*
 * Query parameters for looking up settlement templates by settlement type, tenant and product
 * code.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 入驻参数
 */
@ApiModel("页面-入驻模版查询")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class QuerySettledTemplateRequest {

    @ApiModelProperty("入驻类型")
    private Integer settledType;

    @ApiModelProperty("租户Id")
    private Long tenantId;

    @ApiModelProperty("产品代码")
    private String productCode;

    /**
     * A Boolean is used so that null can mean no filter: true selects manually created rules and
     * false selects automatic ones.
     */
    @ApiModelProperty("是否页面创建规则 true-手动 false-自动 null-全部规则")
    private Boolean isManual;
}
