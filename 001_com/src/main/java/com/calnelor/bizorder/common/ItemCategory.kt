/*
 * Item categories keyed by two-character String codes instead of Byte, serialized through
 * ItemCategorySerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = ItemCategorySerializer::class)
enum class ItemCategory(override val code: String, override val description: String?): TypeEnum<String> {
    /**
     * The codes skip values such as "02", so a code cannot be derived from a constant's position.
     */
    NOT_SET("00", "未设置"),
    REFINED_OIL_PRODUCT("01", "成品油"),
    CONSTRUCTION_SERVICE("03", "建筑服务"),
    CARGO_TRANSPORT_SERVICE("04", "货物运输服务"),
    REAL_ESTATE_SALES("05", "不动产销售"),
    REAL_ESTATE_LEASING("06", "不动产经营租赁服务"),
    AGRICULTURAL_PRODUCT("12", "自产农产品销售"),
    MOTOR_VEHICLE("14", "机动车"),
    MINERAL_PRODUCT("50", "矿产品");
}
