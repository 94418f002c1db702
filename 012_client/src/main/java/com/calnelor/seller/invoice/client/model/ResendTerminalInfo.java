/*
 * Lombok generates the getters and setters for a terminal's unique code and terminal code, and
 * JsonProperty fixes their JSON names.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResendTerminalInfo {

    @ApiModelProperty(value = "终端唯一编码")
    @JsonProperty("terminalUn")
    private String terminalUn;

    @ApiModelProperty(value = "终端代码")
    @JsonProperty("terminalCode")
    private String terminalCode;

}
