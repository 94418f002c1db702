/*
 * Request to start red-letter applications for the given ids from one terminal and device.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat
import io.swagger.annotations.ApiModel

@ApiModel("发起申请请求")
data class RestApplyRedLetterRequest (
        val terminalUn: String?,
        val deviceUn: String?,
        @param:JsonFormat(shape = JsonFormat.Shape.STRING)
        val applyType: Int?,
        val terminalType: Int?,
        val ids: List<String>?,
        @param:JsonFormat(shape = JsonFormat.Shape.STRING)
        val operationUserId: Long?
)
