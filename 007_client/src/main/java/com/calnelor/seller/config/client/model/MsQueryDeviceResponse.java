/*
 * Envelope returning an MsQueryDeviceResult, with fluent code and message setters for building
 * replies.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsQueryDeviceResponse extends BaseResponse {

    @ApiModelProperty("数据")
    private MsQueryDeviceResult result;

    /**
     * Delegates to the inherited setter and returns this, so code(...).message(...) chains in one
     * expression.
     */
    public MsQueryDeviceResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public MsQueryDeviceResponse message(String message) {
        setMessage(message);
        return this;
    }
}
