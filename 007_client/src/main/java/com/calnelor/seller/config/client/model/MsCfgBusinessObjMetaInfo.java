package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsCfgBusinessObjMetaInfo {

    // which metadata members the export reads is guessed: the field's ids, names, type and order
    @ApiModelProperty("元数据id")
    private Long businessObjMetadataId;

    @ApiModelProperty("业务对象id")
    private Long businessObjId;

    @ApiModelProperty("字段名称")
    private String fieldName;

    @ApiModelProperty("字段显示名称")
    private String fieldDisplayName;

    @ApiModelProperty("字段类型")
    private String fieldType;

    @ApiModelProperty("字段排序")
    private Integer fieldSort;

    @ApiModelProperty("fieldDefaultValue")
    private String fieldDefaultValue;
}
