/*
 * Lists invoice kinds as constants, each pairing a distinct Byte code from 0 to 8 with a
 * description; the annotation hands kotlinx.serialization the InvoiceTypeSerializer object.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = InvoiceTypeSerializer::class)
enum class InvoiceType(override val code: Byte, override val description: String?): TypeEnum<Byte> {
    UNKNOWN(0.toByte(), "未知发票类型"),
    GENERAL_VAT(1.toByte(), "增值税普通发票"),
    SPECIAL_VAT(2.toByte(), "增值税专用发票"),
    ELECTRONIC_GENERAL_VAT(3.toByte(), "增值税电子普通发票"),
    ELECTRONIC_SPECIAL_VAT(4.toByte(), "增值税电子专用发票"),
    MOTOR_VEHICLE_SALES(5.toByte(), "机动车销售统一发票"),
    COMMON_PRINTED(6.toByte(), "通用机打发票"),
    GENERAL_VAT_ROLL(7.toByte(), "增值税普通发票(卷票)"),
    CARGO_TRANSPORT_SPECIAL_VAT(8.toByte(), "货物运输业增值税专用发票");
}
