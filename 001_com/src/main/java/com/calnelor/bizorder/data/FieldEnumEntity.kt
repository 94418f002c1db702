/*
 * Serializable pair of nullable text and value strings, both defaulting to null.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

@Serializable
data class FieldEnumEntity(var text: String? = null, var value: String? = null)
