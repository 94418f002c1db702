/*
 * Holds a message text with optional string properties, both defaulting when omitted.
 */
package com.calnelor.seller.config.models

data class SqsModel (
        val message: String = "",
        val properties: Map<String, String>? = null
)
