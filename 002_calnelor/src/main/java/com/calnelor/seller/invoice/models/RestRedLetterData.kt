/*
 * Carries one red-letter record as a Jackson-serializable data class: invoice identity, seller and
 * purchaser parties, application and sync status fields, money amounts and a nested list of detail
 * records, all nullable.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat
import java.math.BigDecimal

/**
 * The id and the three amounts are written to JSON as strings, not numbers. Each amount defaults
 * to zero only when a constructor call omits it, while passing null explicitly still stores null.
 */
data class RestRedLetterData(
        @JsonFormat(shape = JsonFormat.Shape.STRING) val id : Long?,
        val sellerNumber: String?,
        val originInvoiceType: String?,
        val invoiceCode: String?,
        val invoiceNo: String?,
        val invoiceType: String?,
        val paperDrawDate: String?,
        val applyingStatus: Int?,
        val applyStatus: Int?,
        val applyRemark: String?,
        val applyTaxNo: String?,
        val syncStatusMsg: String?,
        val redStatus: String?,
        val sellerName: String?,
        val sellerTaxNo: String?,
        val purchaserName: String?,
        val purchaserTaxNo: String?,
        val userRole: Int?,
        @JsonFormat(shape = JsonFormat.Shape.STRING) val amountWithoutTax: BigDecimal? = BigDecimal.ZERO,
        @JsonFormat(shape = JsonFormat.Shape.STRING) val amountWithTax: BigDecimal? = BigDecimal.ZERO,
        @JsonFormat(shape = JsonFormat.Shape.STRING) val taxAmount: BigDecimal? = BigDecimal.ZERO,
        val redNotificationDetailVOS: List<RestRedLetterDetail>?

)
