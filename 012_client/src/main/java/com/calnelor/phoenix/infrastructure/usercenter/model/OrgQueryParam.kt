package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Query of the user center's organisations; each set field becomes a query parameter of the same
 * name (a list one parameter per element), unset ones are left out.
 */
@ApiModel("组织查询条件")
data class OrgQueryParam(
        var accountId: Long? = null,
        var async: Boolean? = null,
        var companyCode: String? = null,
        var companyId: Long? = null,
        var companyName: String? = null,
        var companyNameEqual: String? = null,
        var companyNo: String? = null,
        var ids: List<Long>? = null,
        var orgId: Long? = null,
        var orgCode: String? = null,
        var orgName: String? = null,
        var orgNameEqual: Boolean? = null,
        @ApiModelProperty("组织名称模糊查询")
        var orgNameLike: String? = null,
        var orgType: Int? = null,
        var parentId: Long? = null,
        var parentIds: String? = null,
        var rootOrg: Boolean? = null,
        var sheets: List<String>? = null,
        @ApiModelProperty("状态, 默认1")
        var status: Int? = null,
        var taxNum: String? = null,
        var tenantCode: String? = null,
        var tenantId: Long? = null,
        var tenantName: String? = null,
        var tenantNameEqual: Boolean? = null,
        var userBoundFront: Boolean? = null,
        var userId: Long? = null,
        var userUnBound: Boolean? = null,
        var withExtendParams: Boolean? = null,
        var withIsHost: Boolean? = null,
        var withNoRootOrg: Boolean? = null,
        var withUserBoundFlag: Boolean? = null,
        var recursive: Boolean? = null,
        var sort: String? = null,
        @ApiModelProperty("页码")
        var page: Int? = null,
        @ApiModelProperty("每页条数")
        var row: Int? = null
)
