/*
 * Application request that adds terminal and device identifiers, apply type, terminal name and
 * type, and a special-invoice reason on top of what RedNotificationBaseOperationRequest carries.
 * The accessors only store and return values, with no validation, so every field is null until a
 * caller sets it.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "红字信息申请类")
public class RedNotificationApplicationRequest extends RedNotificationBaseOperationRequest {
    @ApiModelProperty(value = "终端唯一码")
    private String terminalUn;

    @ApiModelProperty(value = "设备唯一码")
    private String deviceUn;

    @ApiModelProperty(value = "申请类型")
    private String applyType;

    @ApiModelProperty(value = "终端名称")
    private String terminalName;

    @ApiModelProperty(value = "终端类型")
    private Integer terminalType;

    @ApiModelProperty(value = "特殊发票申请原因")
    private String specialInvoiceApplyReason;

    public String getTerminalUn() {
        return terminalUn;
    }

    public String getDeviceUn() {
        return deviceUn;
    }

    /**
     * applyType is a String here but an Integer in InvSellerRedNotificationInterfaceItemInfo, so
     * copying it across needs a parse, and Integer.valueOf("A") throws NumberFormatException.
     */
    public String getApplyType() {
        return applyType;
    }

    public String getTerminalName() {
        return terminalName;
    }

    /**
     * The Integer may be null; no allowed set of terminal types is checked in this class.
     */
    public Integer getTerminalType() {
        return terminalType;
    }

    public String getSpecialInvoiceApplyReason() {
        return specialInvoiceApplyReason;
    }

    public void setTerminalUn(final String terminalUn) {
        this.terminalUn = terminalUn;
    }

    public void setDeviceUn(final String deviceUn) {
        this.deviceUn = deviceUn;
    }

    public void setApplyType(final String applyType) {
        this.applyType = applyType;
    }

    public void setTerminalName(final String terminalName) {
        this.terminalName = terminalName;
    }

    public void setTerminalType(final Integer terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * The reason is stored unchanged and is not required to be present for any apply type.
     */
    public void setSpecialInvoiceApplyReason(final String specialInvoiceApplyReason) {
        this.specialInvoiceApplyReason = specialInvoiceApplyReason;
    }
}
