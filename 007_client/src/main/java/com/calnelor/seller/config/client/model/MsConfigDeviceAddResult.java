/*
 * Result of adding a device: the device's unique code as a string and its numeric id.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsConfigDeviceAddResult {

    @ApiModelProperty("设备唯一码")
    private String deviceUn;

    @ApiModelProperty("deviceId")
    private Long deviceId;
}
