/*
 * Looks up error collection entries by response code and an Integer platform.
 */
package com.calnelor.seller.invoice.client.model.ant;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsErrorCollectionRequest {

    @ApiModelProperty("响应码")
    private String code;

    @ApiModelProperty("platform")
    private Integer platform;
}
