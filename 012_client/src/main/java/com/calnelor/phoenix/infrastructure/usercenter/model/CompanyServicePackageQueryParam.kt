package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Query of the service packages bought by companies; each set field becomes a query parameter of
 * the same name, unset ones are left out.
 */
@ApiModel("公司服务包查询条件")
data class CompanyServicePackageQueryParam(
        var companyId: Long? = null,
        var companyName: String? = null,
        var servicePackageId: Long? = null,
        var servicePackageName: String? = null,
        var taxNum: String? = null,
        @ApiModelProperty("状态, 默认1")
        var status: Int? = null,
        var tenantCode: String? = null,
        var tenantId: Long? = null,
        var tenantName: String? = null,
        var sort: String? = null,
        @ApiModelProperty("页码")
        var page: Int? = null,
        @ApiModelProperty("每页条数")
        var row: Int? = null
)
