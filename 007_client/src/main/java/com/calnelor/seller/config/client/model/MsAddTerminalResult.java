package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsAddTerminalResult {

    // copied by name from the gateway's reply (AddTerminalResponse): the terminal it created
    @ApiModelProperty("终端唯一码")
    private String terminalUn;
}
