/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.apimodel.AsyncModel: the task id and
 * polling instructions (url, interval in ms, max count) of an asynchronous call, and whether results may come back one by one.
 */
package com.calnelor.xplatframework.apimodel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class AsyncModel {
    @ApiModelProperty("任务id")
    private String taskId;
    @ApiModelProperty("轮询地址")
    private String pollingUrl;
    @ApiModelProperty("轮询间隔(毫秒)")
    private Integer interval;
    @ApiModelProperty("最大轮询次数")
    private Integer maxCount;
    @ApiModelProperty("是否单张返回")
    private Boolean singleReturn;
}
