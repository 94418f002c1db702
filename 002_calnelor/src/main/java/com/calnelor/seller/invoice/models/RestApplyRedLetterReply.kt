/*
 * Reply to a red-letter application, carrying the resulting serial numbers, possibly null.
 */
package com.calnelor.seller.invoice.models

data class RestApplyRedLetterReply (
        val serialNos: List<String>?
)
