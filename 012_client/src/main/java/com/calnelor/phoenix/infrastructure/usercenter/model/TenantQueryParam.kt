package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Query of the user center's tenants; each set field becomes a query parameter of the same name
 * (a list one parameter per element), unset ones are left out.
 */
@ApiModel("租户查询条件")
data class TenantQueryParam(
        var accountId: Long? = null,
        var companyId: Long? = null,
        var startDate: String? = null,
        var endDate: String? = null,
        var sheets: List<String>? = null,
        @ApiModelProperty("状态, 默认1")
        var status: Int? = null,
        var tenantCode: String? = null,
        var tenantId: Long? = null,
        var tenantIds: List<Long>? = null,
        var tenantName: String? = null,
        var tenantNameEqual: Boolean? = null,
        var thisIsHost: Boolean? = null,
        var userId: Long? = null,
        var withExtendParams: Boolean? = null,
        var sort: String? = null,
        @ApiModelProperty("页码")
        var page: Int? = null,
        @ApiModelProperty("每页条数")
        var row: Int? = null
)
