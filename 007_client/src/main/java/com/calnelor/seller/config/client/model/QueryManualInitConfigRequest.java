/*
 * Holds the criteria of a query for manually created configuration rules: a seller tax number,
 * business-bill types, and settled-channel entries given as nested Lombok beans.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

@ApiModel(value = "查询手工创建了抬头和票面人规则")

@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class QueryManualInitConfigRequest {

    @ApiModelProperty(value = "销方公司税号")
    private String sellerTaxNo;

    @ApiModelProperty(value = "业务单类型集合")
    private List<String> salesbillTypeList;

    @ApiModelProperty(value = "入驻信息集合")
    private List<SettledInfo> settledInfoList;

    /**
     * Pairs a channel tenant and product code with one settled bill type; the boxed Long id stays
     * null when unset.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @ToString
    public static class SettledInfo{

        @ApiModelProperty(value = "渠道租户Id")
        private Long channelTenantId;

        @ApiModelProperty(value = "渠道产品代码")
        private String channelProductCode;

        @ApiModelProperty(value = "入驻业务单类型")
        private String salesbillType;
    }
}
