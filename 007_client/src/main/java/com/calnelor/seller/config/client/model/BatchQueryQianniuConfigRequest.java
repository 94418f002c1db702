/*
 * Filter criteria for a batch lookup of configuration rules by tax numbers, rule types, status and
 * business-document types, with Lombok-generated accessors and constructors.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BatchQueryQianniuConfigRequest {
    /**
     * The all-arguments constructor takes these fields in declaration order, so reordering them
     * changes its parameters.
     */
    @ApiModelProperty("税号")
    private String sellerTaxNo;
    @ApiModelProperty("开票方税号")
    private String issuerTaxNo;
    @ApiModelProperty("规则类型")
    private List<Integer> configTypeList;
    @ApiModelProperty("状态")
    private Integer status;
    @ApiModelProperty("业务单类型")
    private List<String> salesbillTypeList;
}
