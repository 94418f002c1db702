package com.calnelor.phoenix.infrastructure.usercenter.model

import com.fasterxml.jackson.annotation.JsonFormat
import io.swagger.annotations.ApiModelProperty

/**
 * A user of the user center without their organisations and companies: the terminals, printers,
 * extension attributes and invoice types granted to them (comma lists).
 */
data class UserOnlyBaseData(
        @ApiModelProperty("用户id")
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var id: Long? = null,
        @ApiModelProperty("用户名称")
        var userName: String? = "",
        @ApiModelProperty("用户代码")
        var userCode: String? = "",
        @ApiModelProperty("用户电话")
        var mobile: String? = "",
        @ApiModelProperty("用户邮箱")
        var email: String? = "",
        @ApiModelProperty("用户编号")
        var userNumber: String? = "",
        @ApiModelProperty("租户id")
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var tenantId: Long? = 0,
        @ApiModelProperty("租户名称")
        var tenantName: String? = "",
        @ApiModelProperty("租户代码")
        var tenantCode: String? = "",
        @ApiModelProperty("开票终端集合")
        var ticketOpeningTerminal: String? = "",
        @ApiModelProperty("打印设备集合")
        var printingEquipment: String? = "",
        @ApiModelProperty("扩展字段权限")
        var businessExtensionAttribute: String? = "",
        @ApiModelProperty("发票类型")
        var invoiceType: String? = ""
)
