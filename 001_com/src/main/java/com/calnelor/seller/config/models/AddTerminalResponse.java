package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The web API's form of the client model MsAddTerminalResponse (same fields; the controller copies them by name).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class AddTerminalResponse extends BaseResponse {

    @ApiModelProperty("数据")
    private MsAddTerminalResult result;

    public AddTerminalResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public AddTerminalResponse message(String message) {
        setMessage(message);
        return this;
    }
}
