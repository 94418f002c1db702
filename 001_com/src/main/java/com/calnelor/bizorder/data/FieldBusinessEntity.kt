/*
 * Serializable record of a field's display name, name and optional enum values.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding tolerates any missing key.
 */
@Serializable
data class FieldBusinessEntity(
    var fieldDisplayName: String? = null,
    var fieldName: String? = null,
    var fieldEnumValue: List<FieldEnumEntity>? = null)
