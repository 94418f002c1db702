/*
 * Describes one settings option as a kotlinx-serialized record with its key, name, editor type,
 * optional default, candidates, constraints and grid position; defaultValue goes through
 * DefaultValueSerializer.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.rules.EditorType
import com.calnelor.bizorder.data.DefaultValueSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class OptionData(
    var key: String,
    var name: String,
    var editorType: EditorType,
    var description: String? = null,
    @Serializable(with = DefaultValueSerializer::class)
    var defaultValue: String? = null,
    var editor: String? = null,
    var editable: Boolean,
    var candidates: List<CandidateData>? = null,
    var constraints: Map<String, String>? = null,
    var group: String? = null,
    var rowIndex: Int? = null,
    var columnIndex: Int? = null,
    var uniqueKey:String? = null,
    var ordinal: Int,
) {
    @Transient
    var propertyName: String? = null
    /**
     * Also left out of serialized data, so decoding always resets it to true.
     */
    @Transient
    var autoInit: Boolean = true

}
