/*
 * Holds message text, empty by default, plus optional string properties that default to null.
 */
package com.calnelor.seller.config.model

data class SqsModel(val message: String = "", val properties: Map<String, String>? = null)
