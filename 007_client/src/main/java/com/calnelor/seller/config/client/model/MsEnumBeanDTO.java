/*
 * Same code, text and value as MsEnumBean, without the group index and default flag, and not
 * Serializable.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsEnumBeanDTO {

    @ApiModelProperty("值，当valueModel为1时有效")
    private String value;

    @ApiModelProperty("响应码")
    private String code;

    @ApiModelProperty("text")
    private String text;
}
