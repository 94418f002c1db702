/*
 * Holds the result of a red-letter header check: a flag, the red number id and a remark.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat

data class RestRedLetterHeaderCheckResult(
        val processFlag: String?,

        @JsonFormat(shape = JsonFormat.Shape.STRING)
        val redNoId: Long?,
        val processRemark: String?
) {
    /**
     * The no-arg form builds a failed result, with flag "F", id 0 and remark "失败".
     */
    constructor() : this("F", 0L, "失败")
}
