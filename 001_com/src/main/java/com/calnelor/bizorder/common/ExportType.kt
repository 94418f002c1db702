/*
 * Lists what an export covers (header, detail, both, or both merged) as byte codes 0 to 3,
 * serialized through ExportTypeSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = ExportTypeSerializer::class)
enum class ExportType(override val code: Byte, override val description: String?) : TypeEnum<Byte>{
    HEADER(0,"导出业务单主信息"),
    DETAIL(1,"导出业务单明细信息"),
    ALL(2,"导出业务单主信息及明细"),
    ALL_MIXED(3,"导出业务单合并的主信息和明细信息")
}
