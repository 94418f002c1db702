/*
 * Callback payload holding a code, message and split result, with Lombok getters and setters but
 * no generated equals or hashCode.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SplitCallbackRequest {

    @ApiModelProperty(value = "返回code")
    private String code;

    @ApiModelProperty(value = "返回message")
    private String message;

    @ApiModelProperty(value = "返回结果")
    private SplitCallbackResult result;

    @Override
    public String toString() {
        // Quotes code and result but not message; result's text comes from its own toString.
        return "SplitCallbackRequest{code='" + code + '\'' + ", message=" + message + ", result='" + result + '\''
                + '}';
    }
}
