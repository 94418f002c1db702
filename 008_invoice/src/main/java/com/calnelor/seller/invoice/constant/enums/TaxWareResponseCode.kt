package com.calnelor.seller.invoice.constant.enums

enum class TaxWareResponseCode(private val value: String, val description: String) : ValueEnum<String> {

    /**
     * Only the success code has a constant here.
     */
    SUCCESS("TXWR000000", "成功");

    // Declared on the class, where value is the constructor property; inside the constant's body it
    // named getValue() itself.
    override fun getValue(): String = value
}
