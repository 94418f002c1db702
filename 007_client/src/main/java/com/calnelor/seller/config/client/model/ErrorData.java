package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class ErrorData {

    @ApiModelProperty("响应消息")
    private String message;

    @ApiModelProperty("响应码")
    private String code;
}
