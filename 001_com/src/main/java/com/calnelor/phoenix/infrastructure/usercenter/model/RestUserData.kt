/*
 * Holds one user's identity, tenant and organization lists for JSON exchange, with Swagger labels
 * per field. Long ids are written as JSON strings, and two constructors give different starting
 * values.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model

import com.fasterxml.jackson.annotation.JsonFormat
import io.swagger.annotations.ApiModelProperty

/**
 * Only id lacks a default, so primary-constructor callers must pass it. Strings default to "",
 * tenantId to 0, and hostCompanies and relatedCompanies to null.
 */
data class RestUserData(
        @ApiModelProperty("用户id")
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var id: Long?,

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

        var relatedCompanies: List<OrgData>? = null
) {
    /**
     * Builds the object without arguments for filling through the var setters. Every field starts
     * null except currentOrgs and parentCompanies, which get empty lists, so userName is null here
     * rather than "", and tenantId is null rather than 0.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, listOf<OrgData>(), listOf<OrgData>(), null, null, null, null, null,null)
}
