package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

/**
 * 视图类型
 */
@Serializable(with = ViewTypeSerializer::class)
enum class ViewType(override val code: Byte, override val description: String?): TypeEnum<Byte> {

    // 结算单视图
    STATEMENT(0, "结算单视图"),
    // 原单视图
    ORIGIN(1, "原单视图");
}
