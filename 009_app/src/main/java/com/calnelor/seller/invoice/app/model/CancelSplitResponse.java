/*
 * Reply of the cancel-split call: the framework's BaseResponse fields plus an Integer result.
 */
package com.calnelor.seller.invoice.app.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 取消拆票结果
 */
@ApiModel(description = "取消拆票结果")
@Data
@EqualsAndHashCode(callSuper = true)
public class CancelSplitResponse extends BaseResponse {

    /**
     * The type is boxed, so this may be null when the reply has no data.
     */
    @ApiModelProperty("数据")
    private Integer result;
}
