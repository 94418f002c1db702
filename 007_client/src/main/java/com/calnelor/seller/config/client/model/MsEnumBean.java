/*
 * Serializable option entry with code, text, value, a default flag and the field group it belongs
 * to.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsEnumBean implements Serializable {

    /**
     * Held as a String, so group indexes compare as text such as "0" and "1", not as numbers.
     */
    @ApiModelProperty("字段分组索引 0-单据主信息 1-单据明细")
    private String fieldGroupIndex;

    @ApiModelProperty("值，当valueModel为1时有效")
    private String value;

    @ApiModelProperty("响应码")
    private String code;

    @ApiModelProperty("text")
    private String text;

    @ApiModelProperty("defaultflag")
    private Integer defaultflag;
}
