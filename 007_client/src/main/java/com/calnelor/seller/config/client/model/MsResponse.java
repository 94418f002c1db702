package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsResponse<T> {

    @ApiModelProperty("响应码")
    private Integer code;

    @ApiModelProperty("响应消息")
    private String message;

    @ApiModelProperty("数据")
    private Object result;

    @ApiModelProperty("业务单类型")
    private String salesbillType;

    @ApiModelProperty("traceId")
    private String traceId;
}
