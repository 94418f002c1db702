package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class ResponseV2<T> {

    @ApiModelProperty("响应码")
    private String code;

    @ApiModelProperty("响应消息")
    private String message;

    @ApiModelProperty("数据")
    private ObjectFieldAddEnumValueResult result;

    @ApiModelProperty("errors")
    private List<ErrorData> errors;
}
