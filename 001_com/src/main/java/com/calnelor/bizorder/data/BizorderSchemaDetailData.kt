/*
 * Holds one schema field's description for kotlinx.serialization: its key, labels, query method,
 * data type with size limits, flags, validator settings and ordering. Every property is mutable
 * and defaults to null.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.settings.FieldDataType
import com.calnelor.bizorder.common.settings.QueryMethod
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * dataLength and ordinal are encoded as strings through LongAsStringSerializer, so 42 is written
 * as "42", while dataPrecision and dataScale stay numeric.
 */
@Serializable
class BizorderSchemaDetailData(
    var fieldKey: String ?= null,
    var name: String ?= null,
    var description: String ?= null,
    var queryMethod: QueryMethod ?= null,
    var dataType: FieldDataType ?= null,
    var dataOptions: String ?= null,
    @Serializable(with = LongAsStringSerializer::class)
    var dataLength: Long? = null,
    var dataPrecision: Long ?= null,
    var dataScale: Long ?= null,
    var predefined: Boolean ?= null,
    var required: Boolean ?= null,
    var editable: Boolean ?= null,
    var visible: Boolean ?= null,
    var validatorKey: String ?= null,
    var validatorOptions: String ?= null,
    var memo: String ?= null,
    @Serializable(with = LongAsStringSerializer::class)
    var ordinal: Long ?= null,
)
