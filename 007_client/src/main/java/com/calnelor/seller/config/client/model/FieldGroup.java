/*
 * Names a field and the group it belongs to, with the group index held as a String rather than a
 * number.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class FieldGroup {

    @ApiModelProperty("字段名")
    private String field;

    @ApiModelProperty("字段分组索引 0-单据主信息 1-单据明细")
    private String fieldGroupIndex;
}
