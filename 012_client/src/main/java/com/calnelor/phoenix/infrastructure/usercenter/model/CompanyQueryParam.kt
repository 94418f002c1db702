package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Query of the user center's companies; each set field becomes a query parameter of the same
 * name (a list one parameter per element), unset ones are left out.
 */
@ApiModel("公司查询条件")
data class CompanyQueryParam(
        var companyCode: String? = null,
        var companyCodes: List<String>? = null,
        var companyId: Long? = null,
        var companyIds: List<Long>? = null,
        var companyName: String? = null,
        var inspectionServiceFlag: Boolean? = null,
        var multipleTenants: Boolean? = null,
        var speedInspectionChannelFlag: Boolean? = null,
        var taxNum: String? = null,
        @ApiModelProperty("税号模糊查询")
        var taxNumLike: String? = null,
        var traditionAuthenFlag: Boolean? = null,
        var withExtendParams: Boolean? = null,
        var sheets: List<String>? = null,
        @ApiModelProperty("状态, 默认1")
        var status: Int? = null,
        var tenantId: Long? = null,
        var tenantName: String? = null,
        var sort: String? = null,
        var orgType: Int? = null,
        var orgNameLike: String? = null,
        var parentId: Long? = null,
        var userId: Long? = null,
        @ApiModelProperty("页码")
        var page: Int? = null,
        @ApiModelProperty("每页条数")
        var row: Int? = null
)
