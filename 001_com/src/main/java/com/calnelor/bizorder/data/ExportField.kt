package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

/**
 * 导出字段
 *
 */
@Serializable
data class ExportField(
    var fieldKey: String?,
    var name: String?,
    var defaultValue: String?,
    var ordinal: Int?
)
