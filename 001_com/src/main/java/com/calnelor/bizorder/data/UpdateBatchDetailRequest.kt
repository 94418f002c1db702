/*
 * Serializable batch update request: query selects records, changeDetail holds new field values,
 * and coverOriginalValue flags per field whether to overwrite; bizorderSchemaId is encoded as a
 * JSON string.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class UpdateBatchDetailRequest(
    @Contextual
    var query: QueryRequest? = null, // 查询条件
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null, // 模板id
    @Contextual
    var changeDetail: BizorderDetailUpdateData? = null, // 待更新的字段
    @Contextual
    var coverOriginalValue: Map<String, Boolean>? = null // 字段更新是否覆盖原值
)
