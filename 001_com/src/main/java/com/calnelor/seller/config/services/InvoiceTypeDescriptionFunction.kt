package com.calnelor.seller.config.services

import com.calnelor.seller.config.core.enums.InvoiceTypeEnum

/**
 * Function object returning an InvoiceTypeEnum's description text.
 */
internal object InvoiceTypeDescriptionFunction : (InvoiceTypeEnum) -> String {
    override fun invoke(it: InvoiceTypeEnum): String {
        return it.description
    }
}
