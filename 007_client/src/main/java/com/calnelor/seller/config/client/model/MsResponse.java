/*
 * Generic config service reply that adds a typed result, a sales bill type and a trace id to
 * BaseResponse. Static factories build success and failure replies, and fluent setters adjust
 * code, message and trace id in a chain.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 配置服务通用返回
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("通用返回")
public class MsResponse<T> extends BaseResponse {

    @ApiModelProperty("数据")
    private T result;

    @ApiModelProperty("业务单类型")
    private String salesbillType;

    @ApiModelProperty("traceId")
    private String traceId;

    /**
     * Sets code OK, the message "成功" (success) and the given result; nothing here rejects a null
     * result.
     */
    public static <T> MsResponse<T> ok(T result) {
        MsResponse<T> response = new MsResponse<>();
        response.setCode(OK);
        response.setMessage("成功");
        response.setResult(result);
        return response;
    }

    /**
     * Sets code Fail and the message only; result, salesbillType and traceId stay null.
     */
    public static <T> MsResponse<T> error(String message) {
        MsResponse<T> response = new MsResponse<>();
        response.setCode(Fail);
        response.setMessage(message);
        return response;
    }

    public MsResponse<T> code(Integer code) {
        setCode(code);
        return this;
    }

    public MsResponse<T> message(String message) {
        setMessage(message);
        return this;
    }

    public MsResponse<T> traceId(String traceId) {
        this.traceId = traceId;
        return this;
    }
}
