/*
 * One summary row of a count, an integer code and a name; compare MsMetaDataSummaryDTO, whose code
 * is a String.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsConfigTitleSummaryDTO {

    @ApiModelProperty("数量")
    private Integer count;

    @ApiModelProperty("响应码")
    private Integer code;

    @ApiModelProperty("name")
    private String name;
}
