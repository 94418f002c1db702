/*
 * One query field: its name and query type, a list of values, and the virtual and filedType
 * strings, all kept under those names.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class RequestField {

    @ApiModelProperty("字段名称")
    private String fieldName;

    @ApiModelProperty("fieldQueryType")
    private String fieldQueryType;

    /**
     * This is a list even for a single value, and it is null when omitted.
     */
    @ApiModelProperty("值，当valueModel为1时有效")
    private List<String> value;

    @ApiModelProperty("virtual")
    private String virtual;

    @ApiModelProperty("filedType")
    private String filedType;
}
