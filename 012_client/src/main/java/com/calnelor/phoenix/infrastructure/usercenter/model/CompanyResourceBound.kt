package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * Whether a company (by tax number) is bound to a resource of the user center.
 */
@ApiModel("公司资源绑定")
data class CompanyResourceBound(
        @ApiModelProperty("税号")
        var taxNum: String? = null,
        @ApiModelProperty("是否已绑定")
        var bound: Boolean = false
)
