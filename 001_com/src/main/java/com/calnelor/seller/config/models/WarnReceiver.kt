/*
 * Swagger-documented model pairing a warning recipient with its recipient type, such as email.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

@ApiModel("预警人信息")
data class WarnReceiver(
    @ApiModelProperty("预警人")
    var receiver: String = "",

    @ApiModelProperty("预警人类型 email-邮箱")
    var type: String = ""
)
