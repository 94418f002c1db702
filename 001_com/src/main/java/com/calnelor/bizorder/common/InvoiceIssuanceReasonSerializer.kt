/*
 * Turns a decoded byte into its InvoiceIssuanceReason and raises an error when no constant has
 * that code.
 */
package com.calnelor.bizorder.common

object InvoiceIssuanceReasonSerializer : ByteTypeEnumSerializer<InvoiceIssuanceReason>({ code: Byte ->
    InvoiceIssuanceReason.values().find { it.code == code } ?: error("No enum constant ${InvoiceIssuanceReason::class.simpleName}(code = $code).")
})
