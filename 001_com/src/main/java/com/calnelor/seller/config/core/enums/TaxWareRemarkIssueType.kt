/*
 * Invoice issue kinds used in remarks, each a lowercase value with a description.
 */
package com.calnelor.seller.config.core.enums

enum class TaxWareRemarkIssueType(override val value: String, val description: String): ValueEnum<String> {
    BLUE("blue", "蓝字发票"),
    RED("red", "红字发票"),
    BLUE_VARIABLE("bluevariable", "差额征税"),
}
