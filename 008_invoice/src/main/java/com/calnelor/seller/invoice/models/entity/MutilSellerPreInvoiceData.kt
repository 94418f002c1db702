/*
 * Holds nested lists of pre-invoice ids, an integer table code and an optional source.
 */
package com.calnelor.seller.invoice.models.entity

data class MutilSellerPreInvoiceData(
        val batchPreInvocieIds: List<List<Long>>,
        val tableEnum: Int,
        val from: String?
)
