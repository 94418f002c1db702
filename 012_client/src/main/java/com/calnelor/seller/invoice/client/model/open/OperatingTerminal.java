/*
 * Identifies the terminal and device an operation runs on, as a Swagger-documented model built
 * through Lombok's builder or either constructor.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 各类操作终端
 */
@ApiModel("各类操作终端")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class OperatingTerminal {

    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    @ApiModelProperty("设备唯一码")
    @NotNull(message = "deviceUn参数为必填项")
    private String deviceUn;
}
