/*
 * Pairs terminal query criteria with a free-text request source; unlike MsConfigTemialQueryRequest
 * it carries no paging.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsConfigTemialQueryMakeOutRequest {

    @ApiModelProperty("terminalInfo")
    private MsTerminalQueryInfo terminalInfo;

    @ApiModelProperty("请求来源")
    private String requestSource;
}
