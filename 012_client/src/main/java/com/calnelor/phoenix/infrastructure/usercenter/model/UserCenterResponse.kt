package com.calnelor.phoenix.infrastructure.usercenter.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * The user center's reply: code [SUCCESS_CODE] ("1") means success, any other code a failure
 * described by message.
 */
@ApiModel("用户中心返回")
data class UserCenterResponse<T>(
        @ApiModelProperty("返回码, 1为成功")
        var code: String = "",

        @ApiModelProperty("返回信息")
        var message: String? = null,

        @ApiModelProperty("返回数据")
        var result: T? = null
) : java.io.Serializable {
    companion object {
        val SUCCESS_CODE: String = "1"
    }
}
