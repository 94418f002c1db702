/*
 * Reply to adding a red-letter record; omitted arguments default to flag "F" and a new header
 * result.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

@ApiModel("新增红字记录结果")
data class RestAddRedLetterReply (
        val processFlag: String? = "F",
        val redNotificationMain: RestRedLetterHeaderCheckResult? = RestRedLetterHeaderCheckResult()
)
