/*
 * Serializable envelope returning an MsTerminalQueryResult, with fluent code and message setters.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Java serialization also writes result, so MsTerminalQueryResult must be Serializable for
 * writeObject to succeed.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsQueryTerminalResponse extends BaseResponse implements Serializable {



    @ApiModelProperty("数据")
    private MsTerminalQueryResult result;

    /**
     * Returns this after the inherited setter, allowing code(...).message(...) chains.
     */
    public MsQueryTerminalResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public MsQueryTerminalResponse message(String message) {
        setMessage(message);
        return this;
    }
}
