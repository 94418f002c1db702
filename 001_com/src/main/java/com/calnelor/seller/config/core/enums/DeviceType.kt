/*
 * Two device kinds, each carrying a value, a description and a separate type string.
 */
package com.calnelor.seller.config.core.enums

enum class DeviceType(override val value: String, val description: String, val type: String): ValueEnum<String> {
    PLATE("plate", "单盘","invoice_helper"),
    SERVER("server", "服务器", "invoice_server"),
}
