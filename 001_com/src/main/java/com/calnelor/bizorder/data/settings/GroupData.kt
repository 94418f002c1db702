/*
 * A serializable record of a group: its key, its name and an optional description.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable

@Serializable
data class GroupData(
    var key: String,
    var name: String,
    var description: String? = null,
)
