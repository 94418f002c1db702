package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * The web API's form of the client model MsConfigAcquireLicenseRequest (same fields; the controller copies them by name).
 */
@Data
@ApiModel
public class ConfigAcquireLicenseRequest {

    @ApiModelProperty("授权类型")
    private Integer licenseType;

    @ApiModelProperty("终端或设备的唯一编号")
    private String un;
}
