/*
 * Codes invoice operations from 1 to 5, such as issuing, red reversal and voiding, and unlike the
 * enums above it has no serializer annotation and no not-set value.
 */
package com.calnelor.bizorder.common

enum class InvoiceOperated(override var code:Byte,override var description:String):TypeEnum<Byte> {
    INVALID_BLUE_INVOICE(1, "作废蓝票"),
    INVALID_RED_INVOICE(2, "作废红票"),
    ISSUED(3, "发票开具"),
    REVERSE_INVOICE(4, "红冲发票"),
    INVALID_REVERSE_INVOICE(5, "红冲发票作废")
    }
