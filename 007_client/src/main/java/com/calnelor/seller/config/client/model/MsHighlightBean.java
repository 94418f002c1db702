/*
 * Serializable highlight rule of field name, relation and text; MsHighlightFieldDTO has the same
 * three names and types.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsHighlightBean implements Serializable {

    @ApiModelProperty("字段名称")
    private String fieldName;

    @ApiModelProperty("relation")
    private String relation;

    @ApiModelProperty("text")
    private String text;
}
