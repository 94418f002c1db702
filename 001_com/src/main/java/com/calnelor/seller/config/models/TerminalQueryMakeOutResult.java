package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * The web API's form of the client model MsTerminalQueryMakeOutResult (same fields; the controller copies them by name).
 */
@Data
@ApiModel
public class TerminalQueryMakeOutResult {

    @ApiModelProperty("makeOutTerminals")
    private List<TerminalQueryResponseInfo> makeOutTerminals;

    @ApiModelProperty("printTerminals")
    private List<TerminalQueryResponseInfo> printTerminals;
}
