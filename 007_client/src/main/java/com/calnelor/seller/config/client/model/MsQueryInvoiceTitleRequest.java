/*
 * Paged invoice title query keyed by seller group id, with a status value.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsQueryInvoiceTitleRequest {

    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    @ApiModelProperty("页数")
    private Integer pageSize;

    @ApiModelProperty("pageNo")
    private Integer pageNo;

    @ApiModelProperty("状态")
    private Integer status;
}
