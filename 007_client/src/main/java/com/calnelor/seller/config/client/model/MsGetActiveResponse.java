package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Reply of the activation-code query: code "1" on success, "-1" on failure, with a message.
 */
@Data
@ApiModel
public class MsGetActiveResponse {

    @ApiModelProperty("响应码")
    private String code;

    @ApiModelProperty("响应信息")
    private String message;

    @ApiModelProperty("数据")
    private ActiveModel result;
}
