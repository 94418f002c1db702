package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * The web API's form of the client model MsConfigTemialQueryMakeOutRequest (same fields; the controller copies them by name).
 */
@Data
@ApiModel
public class ConfigTemialQueryMakeOutRequest {

    @ApiModelProperty("terminalInfo")
    private MsTerminalQueryInfo terminalInfo;

    @ApiModelProperty("请求来源")
    private String requestSource;
}
