package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class Operator {

    @ApiModelProperty("enumByName")
    private String enumByName;

    @ApiModelProperty("值，当valueModel为1时有效")
    private String value;
}
