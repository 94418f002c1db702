/*
 * Body for polling a split-and-make-out task by its task id; a null taskId is left out of the
 * JSON.
 */
package com.calnelor.seller.invoice.app.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 拆票开票轮询请求
 */
@ApiModel(description = "拆票开票轮询请求")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class PollingSplitAndMakeOutRequest {

    @ApiModelProperty("任务id")
    private String taskId;
}
