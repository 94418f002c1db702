package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

@ApiModel("新增红字记录结果")
data class RestAddRedLetterReply(
        val processFlag: String?,
        val redNotificationMain: RestRedLetterHeaderCheckResult?
){
    /** the id of the added red notification */
    var id: Long? = null

    /**
     * The no-arg form sets processFlag to "F" and uses an empty header check result.
     */
    constructor() : this("F", RestRedLetterHeaderCheckResult())
}
