/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.apimodel.BaseAsyncResponse: reply of
 * an asynchronous call; its result is usually an AsyncModel telling the caller how to poll.
 */
package com.calnelor.xplatframework.apimodel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BaseAsyncResponse extends BaseResponse {
    @ApiModelProperty("异步结果")
    private AsyncModel result;
}
