/*
 * Carries one split request: the bill and the split rule, both required and checked in depth
 * through @Valid, plus an optional rule code and the routing key for returning results.
 */
package com.calnelor.phoenix.split.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 拆票请求：单据和规则
 */
@Data
@ApiModel
public class CreatePreInvoiceParam {
    @Valid
    @NotNull(message = "单据信息不能为空")
    @ApiModelProperty("单据信息")
    private BillInfo billInfo;
    @Valid
    @NotNull(message = "拆票规则不能为空")
    @ApiModelProperty("拆票规则")
    private SplitRule rule;
    @ApiModelProperty("规则代码")
    private String ruleCode;
    @ApiModelProperty("结果回传路由")
    private String routingKey;
}
