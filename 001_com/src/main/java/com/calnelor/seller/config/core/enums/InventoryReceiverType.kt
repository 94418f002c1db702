/*
 * Lists receiver contact channels for inventory alerts, each with code and label.
 */
package com.calnelor.seller.config.core.enums

enum class InventoryReceiverType(override val value : String, val description : String) : ValueEnum<String> {

    /**
     * 邮箱
     */
    EMAIL("email", "邮箱"),

    /**
     * 手机
     */
    PHONE("phone", "手机")
}
