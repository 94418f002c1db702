/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.apimodel.BaseResponse: base of the
 * API replies, carrying a code (1 = ok, 0 = failed) and a message.
 */
package com.calnelor.xplatframework.apimodel;

import java.io.Serializable;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class BaseResponse implements Serializable {
    public static final Integer OK = 1;
    public static final Integer Fail = 0;

    @ApiModelProperty("返回码 1成功 0失败")
    private Integer code;
    @ApiModelProperty("返回信息")
    private String message;
}
