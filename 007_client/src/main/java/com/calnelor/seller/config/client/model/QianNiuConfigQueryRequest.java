/*
 * Filter parameters for querying rule configuration by seller tax number, issuer tax number, rule
 * types, status and business document type.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * @description: 销项业务规则定制查询入参
 **/
@ApiModel("销项业务规则定制查询")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class QianNiuConfigQueryRequest {

    @ApiModelProperty("税号")
    private String sellerTaxNo;

    @ApiModelProperty("开票方税号")
    private String issuerTaxNo;

    /**
     * A list, so a single request can carry several rule types.
     */
    @ApiModelProperty("规则类型")
    private List<Integer> configTypeList;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("业务单类型")
    private String salesbillType;
}
