/*
 * Item query by config id and seller tax number. The config id is a String here, unlike the Long
 * ids elsewhere.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsConfigItemQueryRequest {

    @ApiModelProperty("configId")
    private String configId;

    @ApiModelProperty("销方税号")
    private String sellerTaxNo;
}
