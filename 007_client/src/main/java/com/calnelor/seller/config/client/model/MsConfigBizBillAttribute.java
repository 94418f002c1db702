/*
 * One bill attribute attached to a config through MsConfigBean.attributes. It holds a field name
 * with its value and type, plus the attribute's id, name and description.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsConfigBizBillAttribute implements Serializable {

    @ApiModelProperty("字段名称")
    private String fieldName;

    @ApiModelProperty("fieldValue")
    private String fieldValue;

    /**
     * According to its label, this value only applies when a valueModel is 1. This class has no
     * valueModel field.
     */
    @ApiModelProperty("值，当valueModel为1时有效")
    private String value;

    @ApiModelProperty("attrName")
    private String attrName;

    @ApiModelProperty("configBillAttrId")
    private Long configBillAttrId;

    @ApiModelProperty("字段类型")
    private String fieldType;

    @ApiModelProperty("attrDesc")
    private String attrDesc;
}
