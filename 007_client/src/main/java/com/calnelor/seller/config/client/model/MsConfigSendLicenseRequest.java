/*
 * Like the acquire request, it holds a license type and a terminal or device code. It adds the
 * receiver emails as one comma-separated string.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsConfigSendLicenseRequest {

    @ApiModelProperty("授权类型")
    private Integer licenseType;

    @ApiModelProperty("终端或设备的唯一编号")
    private String un;

    @ApiModelProperty("接收邮箱，多个以逗号分隔")
    private String receiverEmail;
}
