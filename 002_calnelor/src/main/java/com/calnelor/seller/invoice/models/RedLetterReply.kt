/*
 * Wraps a nullable result of any type T with a code, message and trace id.
 */
package com.calnelor.seller.invoice.models

data class RedLetterReply<T>(
        val code: String?,
        val message: String?,
        val traceId: String?,
        val result: T?
)
