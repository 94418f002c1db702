package com.calnelor.phoenix.infrastructure.usercenter.model

import com.fasterxml.jackson.annotation.JsonFormat
import io.swagger.annotations.ApiModelProperty

/**
 * A user of the user center with the organisations and companies they act for, and the
 * terminals, printers, extension attributes and invoice types granted to them (comma lists).
 */
data class UserData(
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

        @ApiModelProperty("域账号名")
        var username: String? = "",

        @ApiModelProperty("用户编号")
        var userNumber: String? = "",

        @ApiModelProperty("租户id")
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var tenantId: Long? = 0,

        @ApiModelProperty("租户名称")
        var tenantName: String? = "",

        @ApiModelProperty("租户代码")
        var tenantCode: String? = "",

        @ApiModelProperty("组织列表")
        var currentOrgs: List<OrgData>? = listOf(),

        @ApiModelProperty("公司集合")
        var parentCompanies: List<OrgData>? = listOf(),

        @ApiModelProperty("开票终端集合")
        var ticketOpeningTerminal: String? = "",

        @ApiModelProperty("打印设备集合")
        var printingEquipment: String? = "",

        @ApiModelProperty("扩展字段权限")
        var businessExtensionAttribute: String? = "",

        @ApiModelProperty("发票类型")
        var invoiceType: String? = "",

        var hostCompanies: List<OrgData>? = null,

        @ApiModelProperty("账号名")
        var accountName: String? = ""
) : java.io.Serializable
