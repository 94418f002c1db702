/*
 * Holds one filter definition as a serializable data class. It carries the label shown to users,
 * the field key the filter matches, how that field is queried, its option data, its field and data
 * types, and whether the settings predefined it.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.settings.BizorderFieldType
import com.calnelor.bizorder.common.settings.BizorderFieldTypeSerializer
import com.calnelor.bizorder.common.settings.FieldDataType
import com.calnelor.bizorder.common.settings.FieldDataTypeSerializer
import com.calnelor.bizorder.common.settings.QueryMethod
import com.calnelor.bizorder.common.settings.QueryMethodSerializer
import kotlinx.serialization.Serializable

/**
 * The QueryMethod, BizorderFieldType and FieldDataType properties each go through their own
 * serializer, so those classes decide how these values are encoded and decoded.
 */
@Serializable
data class FilterItem(
    var displayName: String?,    // e.g. "开票状态" 看板定义
    var fieldKey: String?,     // e.g. "invoiceStatus"
    @Serializable(with = QueryMethodSerializer::class)
    var queryMethod: QueryMethod?,
    var dataOptions: String?,
    @Serializable(with = BizorderFieldTypeSerializer::class)
    var fieldType: BizorderFieldType?,
    @Serializable(with = FieldDataTypeSerializer::class)
    var dataType: FieldDataType?,
    var predefined: Boolean?      // 已经在设置中由系统预先定义好了的字段内容
) {
}
