package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

/**
 * 开发票组织匹配方式
 */
@Serializable(with = DivisionMatchMethodSerializer::class)
enum class DivisionMatchMethod(override val code: Byte, override val description: String?
): TypeEnum<Byte> {

    /**
     * 销方优先
     */
    SELLER_FIRST(1, "销方优先"),

    /**
     * 购方优先
     */
    BUYER_FIRST(2, "购方优先"),

    /**
     * 任意一方优先
     */
    NO_BIASED(3, "任意一方优先"),

    /**
     * 均衡模式
     */
    BALANCED(4, "均衡模式"),

    /**
     * 均衡模式-销方优先
     */
    BALANCED_SELLER_FIRST(5, "均衡模式-销方优先"),

    /**
     * 均衡模式-购方优先
     */
    BALANCED_BUYER_FIRST(6, "均衡模式-购方优先"),

}
