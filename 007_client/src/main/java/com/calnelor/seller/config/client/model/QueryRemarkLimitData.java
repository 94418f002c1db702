/*
 * Serializable data object that pairs an invoice split rule id with a remark length.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Lombok supplies accessors, equals, hashCode, a builder and both constructors.
 */
@ApiModel("备注长度数据")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class QueryRemarkLimitData implements Serializable {


    /**
     * Jackson writes this as a JSON string, so Long ids beyond 2^53 keep full precision in
     * JavaScript clients; remarkLength uses the same string shape.
     */
    @ApiModelProperty("拆票规则id")
    @JsonFormat(shape=JsonFormat.Shape.STRING)
    private Long splitRuleId;

    /**
     * 备注长度
     */
    @ApiModelProperty("备注长度")
    @JsonFormat(shape=JsonFormat.Shape.STRING)
    private Integer remarkLength;
}
