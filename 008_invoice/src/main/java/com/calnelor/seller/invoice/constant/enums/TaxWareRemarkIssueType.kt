/*
 * Labels the invoice issue kind with the lowercase string code that getValue returns: "blue",
 * "red", or "bluevariable" for balance-taxed invoices.
 */
package com.calnelor.seller.invoice.constant.enums

enum class TaxWareRemarkIssueType (@get:JvmName("getValue_2") val value: String, val description: String) : ValueEnum<String> {

    BLUE("blue", "蓝字发票") {
        override fun getValue(): String = value
    },

    RED("red", "红字发票") {
        override fun getValue(): String = value
    },

    BLUE_VARIABLE("bluevariable", "差额征税") {
        override fun getValue(): String = value
    }

}
