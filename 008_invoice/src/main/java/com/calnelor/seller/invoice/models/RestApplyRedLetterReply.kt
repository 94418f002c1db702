/*
 * Reply to an apply request, holding the serial numbers as a nullable list.
 */
package com.calnelor.seller.invoice.models

data class RestApplyRedLetterReply (
    val serialNos: List<String>?
)
