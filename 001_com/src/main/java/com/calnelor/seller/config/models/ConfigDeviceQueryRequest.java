package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import com.calnelor.seller.invoice.client.model.open.PageInfo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * The web API's form of the client model MsConfigDeviceQueryRequest (same fields; the controller copies them by name).
 */
@Data
@ApiModel
public class ConfigDeviceQueryRequest {

    @ApiModelProperty("isAppOrigin")
    private Boolean isAppOrigin;

    @ApiModelProperty("queryInfo")
    private MsDeviceQueryInfo queryInfo;

    @ApiModelProperty("pageInfo")
    private PageInfo pageInfo;
}
