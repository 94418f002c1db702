/*
 * Serializable device summary with the same service, deviceUn, deviceName, deviceType and status
 * fields as MsDeviceInfo, but without id, company or tax device details.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsTerminalOnlineDeviceInfo implements Serializable {

    @ApiModelProperty("service")
    private List<String> service;

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("deviceName")
    private String deviceName;

    /**
     * Device type is held as a String, while terminals use an Integer terminalType.
     */
    @ApiModelProperty("设备类型,必填")
    private String deviceType;

    @ApiModelProperty("状态")
    private Integer status;
}
