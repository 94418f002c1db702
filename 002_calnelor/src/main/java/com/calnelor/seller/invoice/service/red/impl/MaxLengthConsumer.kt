/*
 * Finds the longest plain-text unit price across PreInvoiceDetail records by updating a shared
 * mutable int.
 */
package com.calnelor.seller.invoice.service.red.impl

import com.calnelor.seller.invoice.client.model.PreInvoiceDetail
import kotlin.jvm.internal.Ref

private class MaxLengthConsumer<T>(val maxlen: Ref.IntRef) : java.util.function.Consumer<PreInvoiceDetail> {
    override fun accept(r: PreInvoiceDetail) {
        // Trailing zeros are stripped and notation kept plain, so 12.500 counts as "12.5" (length
        // 4) and 100 counts as "100".
        maxlen.element = if (r.unitPrice.stripTrailingZeros().toPlainString().length > maxlen.element) r.unitPrice.stripTrailingZeros().toPlainString().length else maxlen.element
    }
}
