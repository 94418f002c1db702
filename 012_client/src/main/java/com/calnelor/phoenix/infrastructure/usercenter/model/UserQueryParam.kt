package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Query of the user center's users; each set field becomes a query parameter of the same name (a
 * list one parameter per element), unset ones are left out.
 */
@ApiModel("用户查询条件")
data class UserQueryParam(
        var accountId: Long? = null,
        @ApiModelProperty("账号名")
        var accountName: String? = null,
        var accountOptions: List<String>? = null,
        var excludeBoundCurrent: Boolean? = null,
        var excludeBoundOrgVirtualNode: Boolean? = null,
        var orgVirtualNodeId: Long? = null,
        var roleCode: String? = null,
        var roleId: Long? = null,
        var roleIds: List<Long>? = null,
        var sheets: List<String>? = null,
        @ApiModelProperty("状态, 默认1")
        var status: Int? = null,
        var tenantCode: String? = null,
        var tenantId: Long? = null,
        var tenantName: String? = null,
        var userCode: String? = null,
        var userEmailAddr: String? = null,
        var userId: Long? = null,
        var userIds: List<Long>? = null,
        var userName: String? = null,
        var userNumber: String? = null,
        var userOptions: List<String>? = null,
        var userPhone: String? = null,
        var detail: Boolean? = null,
        var sort: String? = null,
        @ApiModelProperty("组织懒加载")
        var userOrgsLazyLoad: Boolean? = null,
        @ApiModelProperty("页码")
        var page: Int? = null,
        @ApiModelProperty("每页条数")
        var row: Int? = null
)
