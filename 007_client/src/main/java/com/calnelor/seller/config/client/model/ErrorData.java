/*
 * Error code and message pair; the all-args constructor takes them in that order, code first.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("错误信息")
public class ErrorData {

    @ApiModelProperty("错误码")
    private String code;

    @ApiModelProperty("错误信息")
    private String message;
}
