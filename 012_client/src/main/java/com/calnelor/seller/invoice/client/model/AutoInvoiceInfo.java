/*
 * Holds the terminal type and the device and terminal identifiers for automatic invoicing, as a
 * bean that Jackson serializes and Swagger documents.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

/**
 * Null strings are left out of the JSON, but terminalType is a primitive int, so it is always
 * written, as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoInvoiceInfo {
    @ApiModelProperty(value = "开具类型 1-单盘 2-服务器")
    private int terminalType;

    @ApiModelProperty(value = "设备唯一码 服务器必填")
    private String deviceUn;

    @ApiModelProperty(value = "终端唯一码 必填")
    private String terminalUn;

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    public void setDeviceUn(String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public String getTerminalUn() {
        return terminalUn;
    }

    public void setTerminalUn(String terminalUn) {
        this.terminalUn = terminalUn;
    }
}
