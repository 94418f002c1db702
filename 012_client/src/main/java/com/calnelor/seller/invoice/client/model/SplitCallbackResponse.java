/*
 * Result of handling a split callback, with fluent code and message setters that return this so
 * calls can chain.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 拆票结果回调的处理结果
 */
@Data
@ApiModel("拆票回调处理结果")
public class SplitCallbackResponse {

    @ApiModelProperty("处理结果码，如 CPTNCB0001 拆票失败、CPTNCB1001 处理失败")
    private String code;

    @ApiModelProperty("处理结果信息")
    private String message;

    public SplitCallbackResponse code(String code) {
        this.code = code;
        return this;
    }

    public SplitCallbackResponse message(String message) {
        this.message = message;
        return this;
    }
}
