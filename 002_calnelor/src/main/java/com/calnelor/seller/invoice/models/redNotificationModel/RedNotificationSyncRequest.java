/*
 * Request model for syncing red-letter information. It adds a device unique code and a terminal
 * unique code to the fields inherited from RedNotificationBaseOperationRequest.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 红字信息同步类
 */
@ApiModel(description = "红字信息同步类")
public class RedNotificationSyncRequest extends RedNotificationBaseOperationRequest {
    /**
     * 设备唯一码
     */
    @ApiModelProperty("设备唯一码")
    private String deviceUn;
    /**
     * 终端唯一码
     */
    @ApiModelProperty("终端唯一码")
    private String terminalUn;

    /**
     * Neither code has a NotBlank constraint here, so either may be null after binding.
     */
    public String getDeviceUn() {
        return deviceUn;
    }

    public String getTerminalUn() {
        return terminalUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public void setTerminalUn(String terminalUn) {
        this.terminalUn = terminalUn;
    }
}
