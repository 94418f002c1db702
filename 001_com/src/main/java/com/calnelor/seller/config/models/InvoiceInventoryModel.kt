/*
 * Immutable invoice count for one company tax number, invoice type and device.
 */
package com.calnelor.seller.config.models

data class InvoiceInventoryModel(
        val companyTaxNo: String = "",
        val invoiceType: String = "",
        val deviceNo: String = "",
        val invoiceNum: Int = 0
)
