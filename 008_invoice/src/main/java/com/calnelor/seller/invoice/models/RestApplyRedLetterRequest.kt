/*
 * Request that starts an application for the listed ids from a terminal and device, tagged with
 * the operating user.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat

import io.swagger.annotations.ApiModel

/**
 * applyType and operationUserId are serialized as JSON strings, not numbers, through JsonFormat.
 */
@ApiModel("发起申请请求")
data class RestApplyRedLetterRequest(
        val terminalUn: String?,
        val deviceUn: String?,
        @JsonFormat(shape = JsonFormat.Shape.STRING) val applyType: Int?,
        val terminalType: Int?,
        val ids: List<String>?,
        @JsonFormat(shape = JsonFormat.Shape.STRING) val operationUserId: Long?
)
