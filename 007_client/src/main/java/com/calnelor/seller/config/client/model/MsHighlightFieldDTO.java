package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsHighlightFieldDTO {

    // the members of the stored highlight beans (MsHighlightBean), read back by name
    @ApiModelProperty("字段名称")
    private String fieldName;

    @ApiModelProperty("关系")
    private String relation;

    @ApiModelProperty("值")
    private String text;
}
