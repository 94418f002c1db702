/*
 * Open API response wrapper: a code where "1" means success and "0" failure, a message, a typed
 * result and a list of errors.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("开放接口返回")
public class ResponseV2<T> {

    @ApiModelProperty("返回码 1-成功 0-失败")
    private String code;

    @ApiModelProperty("返回信息")
    private String message;

    @ApiModelProperty("数据")
    private T result;

    @ApiModelProperty("错误信息")
    private List<ErrorData> errors;
}
