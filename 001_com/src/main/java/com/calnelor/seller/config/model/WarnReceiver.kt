package com.calnelor.seller.config.model

import io.swagger.annotations.ApiModel
import io.swagger.annotations.ApiModelProperty

/**
 * 预警人信息
 */
@ApiModel(value = "预警人信息")
data class WarnReceiver(
        @ApiModelProperty(value = "预警人")
        var receiver: String = "",
        @ApiModelProperty(value = "预警人类型 email-邮箱")
        var type: String = ""
)
