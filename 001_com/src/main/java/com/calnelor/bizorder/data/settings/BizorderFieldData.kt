/*
 * Holds one field definition of a bizorder schema as a serializable record: its type, query
 * method, data type with length, precision and scale, flags, and key/options pairs for the merge,
 * split, disjoin and validator strategies. kotlinx.serialization encodes it. The Long ids and user
 * references are written as strings through LongAsStringSerializer. Field type, query method, data
 * type and timestamps each go through their own serializer.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.settings.BizorderFieldType
import com.calnelor.bizorder.common.settings.BizorderFieldTypeSerializer
import com.calnelor.bizorder.common.settings.FieldDataType
import com.calnelor.bizorder.common.settings.FieldDataTypeSerializer
import com.calnelor.bizorder.common.settings.QueryMethod
import com.calnelor.bizorder.common.settings.QueryMethodSerializer
import com.calnelor.bizorder.data.DateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Every property is a nullable var that defaults to null, so a payload that leaves keys out still
 * decodes, with those fields left null. The generated equals and hashCode cover all properties, so
 * changing any field changes equality.
 */
@Serializable
data class BizorderFieldData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,
    @Serializable(with = BizorderFieldTypeSerializer::class)
    var fieldType: BizorderFieldType? = null,
    var fieldKey: String? = null,
    var name: String? = null,
    var description: String? = null,
    @Serializable(with = QueryMethodSerializer::class)
    var queryMethod: QueryMethod? = null,
    @Serializable(with = FieldDataTypeSerializer::class)
    var dataType: FieldDataType? = null,
    var dataOptions: String? = null,
    var dataLength: Int? = null,
    var dataPrecision: Int? = null,
    var dataScale: Int? = null,
    var predefined: Boolean? = null,
    var required: Boolean? = null,
    var editable: Boolean? = null,
    var visible: Boolean? = null,
    var mergeStrategyKey: String? = null,
    var mergeStrategyOptions: String? = null,
    var splitStrategyKey: String? = null,
    var splitStrategyOptions: String? = null,
    var disjoinStrategyKey: String? = null,
    var disjoinStrategyOptions: String? = null,
    var validatorKey: String? = null,
    var validatorOptions: String? = null,
    var memo: String? = null,
    var ordinal: Int? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null
)
