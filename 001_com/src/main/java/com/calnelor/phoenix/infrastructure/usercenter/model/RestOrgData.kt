/*
 * Holds one organization record together with its company, tax number, tenant and parent links,
 * for API exchange and Java serialization. Jackson writes the Long ids and orgType as JSON
 * strings, which keeps large ids exact for JavaScript clients, and the Swagger annotations label
 * each field for the API docs.
 */
package com.calnelor.phoenix.infrastructure.usercenter.model

import com.fasterxml.jackson.annotation.JsonFormat
import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty
import java.io.Serializable

/**
 * The primary constructor's defaults (zeros, empty strings, thisIsHost true) apply only when at
 * least one argument is passed, because Kotlin resolves an empty call to the explicit no-arg
 * constructor, which yields nulls instead.
 */
@ApiModel("组织信息")
data class RestOrgData(
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        @ApiModelProperty("组织id")
        var orgId: Long? = 0L,

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        @ApiModelProperty("组织类型")
        var orgType: Int? = 0,

        @ApiModelProperty("自定义类型")
        var orgBizType: String? = "",

        @ApiModelProperty("组织代码")
        var orgCode: String? = "",

        @ApiModelProperty("组织名称")
        var orgName: String? = "",

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        @ApiModelProperty("公司id")
        var companyId: Long? = 0L,

        @ApiModelProperty("公司名称")
        var companyName: String? = "",

        @ApiModelProperty("公司代码")
        var companyCode: String? = "",

        @ApiModelProperty("公司编号集合")
        var companyNos: List<String>? = listOf(),

        @ApiModelProperty("税号")
        var taxNum: String? = "",

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        @ApiModelProperty("租户id")
        var tenantId: Long? = 0L,

        @ApiModelProperty("租户名称")
        var tenantName: String? = "",

        @ApiModelProperty("租户代码")
        var tenantCode: String? = "",

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        @ApiModelProperty("父级id")
        var parentId: Long? = 0L,

        @ApiModelProperty("是否是本租户的")
        var thisIsHost: Boolean? = true,

        @ApiModelProperty("父级id树")
        var parentIds: String? = ""
) : Serializable {

    // No-arg constructor leaves every field null except an empty company number list
    constructor() : this(null, null, null, null, null, null, null, null, listOf(), null, null, null, null, null,
            null, null)
}
