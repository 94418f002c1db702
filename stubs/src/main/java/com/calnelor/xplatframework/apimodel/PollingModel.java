/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.apimodel.PollingModel: base of the
 * results of a polled task; isDone is 1 once the task has finished, 0 while it runs, with a message.
 */
package com.calnelor.xplatframework.apimodel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PollingModel {
    @ApiModelProperty("是否完成 1完成 0未完成")
    private Integer isDone;
    @ApiModelProperty("提示信息")
    private String message;
}
