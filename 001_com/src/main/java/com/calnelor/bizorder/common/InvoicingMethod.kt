/*
 * Lists the ways an invoice is issued, each with a distinct Byte code from 0 to 2, serialized
 * through InvoicingMethodSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = InvoicingMethodSerializer::class)
enum class InvoicingMethod(override val code: Byte, override val description: String?): TypeEnum<Byte> {
    UNKNOWN(0.toByte(), "未知开票方式"),
    TAX_CONTROLLED_PRINTER(1.toByte(), "税控设备"),
    NATIONAL_TAX_API(2.toByte(), "国税数电平台");
}
