/*
 * Reply of the split-and-make-out poll: the BaseResponse fields plus the task's result. Lombok's
 * equals and hashCode include the inherited fields.
 */
package com.calnelor.seller.invoice.app.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 拆票开票轮询返回
 */
@ApiModel(description = "拆票开票轮询返回")
@Data
@EqualsAndHashCode(callSuper = true)
public class PollingSplitAndMakeOutResponse extends BaseResponse {

    @ApiModelProperty("数据")
    private PollingSplitAndMakeOutResult result;
}
