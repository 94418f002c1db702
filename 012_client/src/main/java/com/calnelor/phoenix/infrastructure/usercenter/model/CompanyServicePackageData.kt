package com.calnelor.phoenix.infrastructure.usercenter.model

import com.fasterxml.jackson.annotation.JsonFormat
import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * A service package a company has bought in the user center.
 */
@ApiModel("公司服务包")
data class CompanyServicePackageData(
        @ApiModelProperty("公司id")
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var companyId: Long? = null,
        @ApiModelProperty("公司名称")
        var companyName: String? = null,
        @ApiModelProperty("税号")
        var taxNum: String? = null,
        @ApiModelProperty("服务包id")
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var servicePackageId: Long? = null,
        @ApiModelProperty("服务包名称")
        var servicePackageName: String? = null,
        @ApiModelProperty("状态")
        var status: Int? = null
)
