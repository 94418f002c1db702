/*
 * Device update payload keyed by id: tax device data, device number, name, type and a list of
 * services.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsUpdateDeviceInfo {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("taxDeviceInfo")
    private MsTaxDeviceInfo taxDeviceInfo;

    @ApiModelProperty("设备编号")
    private String deviceNo;

    /**
     * Its label marks it as required, and it is a String here.
     */
    @ApiModelProperty("设备类型,必填")
    private String deviceType;

    @ApiModelProperty("deviceName")
    private String deviceName;

    @ApiModelProperty("service")
    private List<String> service;
}
