/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.model.Response: the common reply
 * of the services (code 1 = ok, 0 = failed, a message and a result).
 */
package com.calnelor.xplatframework.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(description = "统一返回")
public class Response<T> {
    public static final Integer OK = 1;
    public static final Integer Fail = 0;

    @ApiModelProperty("返回码 1成功 0失败")
    private Integer code;
    @ApiModelProperty("返回信息")
    private String message;
    @ApiModelProperty("返回数据")
    private T result;

    public Response() {
    }

    public Response(Integer code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public static <T> Response<T> from(Integer code, String message, T result) {
        return new Response<>(code, message, result);
    }

    public static <T> Response<T> from(Integer code, String message) {
        return new Response<>(code, message, null);
    }

    public static <T> Response<T> ok(String message) {
        return new Response<>(OK, message, null);
    }

    public static <T> Response<T> ok(String message, T result) {
        return new Response<>(OK, message, result);
    }

    public static <T> Response<T> failed(String message) {
        return new Response<>(Fail, message, null);
    }
}
