/*
 * Wraps a nullable T result with a code, message and trace id; declaring out T makes the type
 * covariant.
 */
package com.calnelor.seller.invoice.models

data class RedLetterReply<out T>(
        val code: String?,
        val message: String?,
        val traceId: String?,
        val result: T?
)
