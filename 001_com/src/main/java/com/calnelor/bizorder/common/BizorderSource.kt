/*
 * Byte-coded TypeEnum of business order sources, serialized through BizorderSourceSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

/**
 * 业务单来源
 */
@Serializable(with = BizorderSourceSerializer::class)
enum class BizorderSource(override val code: Byte, override val description: String?) : TypeEnum<Byte> {
    /**
     * Codes run 0 to 4, one per source.
     */
    IMPORT(0, "业务单导入"),
    UPLOAD(1, "业务单上传"),
    MANUAL(2, "手工开票"),
    ORDER(3, "订单开票"),
    APPLICATION(4, "申请开票"),
}
