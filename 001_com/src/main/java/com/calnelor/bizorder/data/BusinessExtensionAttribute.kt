/*
 * Serializable holder of an objType and a mutable FieldBusinessEntity list, both defaulting to
 * null.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

@Serializable
data class BusinessExtensionAttribute(var objType: String? = null, var metaList: MutableList<FieldBusinessEntity>? = null)
