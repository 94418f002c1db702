/*
 * Device search made of an MsDeviceQueryInfo filter, paging through MsPageInfo, and a Boolean
 * isAppOrigin flag that is null when unset.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsConfigDeviceQueryRequest {

    @ApiModelProperty("isAppOrigin")
    private Boolean isAppOrigin;

    @ApiModelProperty("queryInfo")
    private MsDeviceQueryInfo queryInfo;

    @ApiModelProperty("pageInfo")
    private MsPageInfo pageInfo;
}
