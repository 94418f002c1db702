/*
 * Reply whose result is a MsSysRedNoNumberDto, holding the red notification figures the endpoint
 * returns, beside BaseResponse's code and message.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsGetRedNoAmountResponse extends BaseResponse {

    @ApiModelProperty("结果")
    private MsSysRedNoNumberDto result;

    public MsGetRedNoAmountResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public MsGetRedNoAmountResponse message(String message) {
        setMessage(message);
        return this;
    }

    /**
     * Fluent setter that stores the result and returns this, so it chains after code and message.
     */
    public MsGetRedNoAmountResponse result(MsSysRedNoNumberDto result) {
        this.result = result;
        return this;
    }
}
