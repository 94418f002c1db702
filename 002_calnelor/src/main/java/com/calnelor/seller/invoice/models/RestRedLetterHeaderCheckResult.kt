/*
 * Holds the result of a red-letter header check; redNoId is written by Jackson as a JSON string.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat

/**
 * Omitted fields fall back to the defaults, which include flag F and id 0.
 */
data class RestRedLetterHeaderCheckResult(
        val processFlag: String? = "F",
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        val redNoId: Long? = 0,
        val processRemark: String? = "失败"
)
