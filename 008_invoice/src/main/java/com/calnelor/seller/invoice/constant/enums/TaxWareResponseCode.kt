/*
 * Holds the tax ware success response code, which is readable only through getValue because the
 * field is private.
 */
package com.calnelor.seller.invoice.constant.enums

enum class TaxWareResponseCode(private val value: String, val description: String) : ValueEnum<String> {

    SUCCESS("TXWR000000", "成功");

    override fun getValue(): String = value
}
