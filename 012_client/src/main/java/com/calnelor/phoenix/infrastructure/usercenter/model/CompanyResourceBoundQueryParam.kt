package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Asks which of the companies (by tax number) are bound to the resource.
 */
@ApiModel("公司资源绑定查询条件")
data class CompanyResourceBoundQueryParam(
        @ApiModelProperty("资源代码")
        var resourceCode: String? = null,
        @ApiModelProperty("税号")
        var taxNums: Set<String>? = null
)
