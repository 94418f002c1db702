/*
 * One field name with a value of any type; fieldValue is an Object that the receiver must cast or
 * convert.
 */
package com.calnelor.seller.invoice.client.model.update;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class FieldAndValue {

    @ApiModelProperty("字段名称")
    private String fieldName;

    @ApiModelProperty("fieldValue")
    private Object fieldValue;
}
