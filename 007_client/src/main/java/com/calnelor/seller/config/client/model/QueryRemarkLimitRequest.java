/*
 * Request body that carries a list of split-rule IDs for a remark-length query, with Lombok
 * generating accessors, constructors and a builder.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * 查询备注长度的请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@ApiModel("查询备注长度请求")
public class QueryRemarkLimitRequest {

    /**
     * The list is stored as given, with no null or emptiness check.
     */
    @ApiModelProperty("拆票规则id集合")
    private List<String> splitRuleIds;

}
