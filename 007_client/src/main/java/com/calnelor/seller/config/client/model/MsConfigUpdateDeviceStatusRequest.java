/*
 * Holds a list of device ids and a single status, so one request carries one target status for the
 * whole list.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigUpdateDeviceStatusRequest {

    @ApiModelProperty("deviceId")
    private List<Long> deviceId;

    @ApiModelProperty("状态")
    private Integer status;
}
