/*
 * Custom request to revoke a red-letter information application. It extends
 * RedNotificationBaseOperationRequest with the terminal and device unique codes.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

/**
 * 自定义红字信息撤销申请请求类
 */
public class RestRedNotificationRevocationRequest extends RedNotificationBaseOperationRequest {

    /**
     * 终端唯一码
     */
    @ApiModelProperty("终端唯一码")
    @NotBlank(message = "终端唯一码不能为空")
    private String terminalUn;
    /**
     * 设备唯一码
     */
    @ApiModelProperty("设备唯一码")
    @NotBlank(message = "设备唯一码不能为空")
    private String deviceUn;

    /**
     * Both codes are NotBlank, which bean validation enforces only on a validated request; these
     * setters themselves accept any value, including null.
     */
    public String getTerminalUn() {
        return terminalUn;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    public void setTerminalUn(String terminalUn) {
        this.terminalUn = terminalUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }
}
