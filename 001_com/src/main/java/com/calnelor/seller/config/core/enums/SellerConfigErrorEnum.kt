/*
 * Device-lookup error codes, each a lowercase code with a description; DEVICE0002 means several
 * devices matched.
 */
package com.calnelor.seller.config.core.enums

enum class SellerConfigErrorEnum(override val value: String, val description: String): ValueEnum<String> {
    DEVICE0000("device0000", "获取设备失败"),
    DEVICE0001("device0001", "未找到设备"),
    DEVICE0002("device0002", "查找到多个设备"),
    DEVICE0003("device0003", "未知设备类型"),
}
