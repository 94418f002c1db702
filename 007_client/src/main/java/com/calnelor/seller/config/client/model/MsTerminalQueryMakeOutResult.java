/*
 * Two lists of terminal records with the same element type, kept apart as makeOutTerminals and
 * printTerminals.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsTerminalQueryMakeOutResult {

    @ApiModelProperty("makeOutTerminals")
    private List<MsTerminalQueryResponseInfo> makeOutTerminals;

    @ApiModelProperty("printTerminals")
    private List<MsTerminalQueryResponseInfo> printTerminals;
}
