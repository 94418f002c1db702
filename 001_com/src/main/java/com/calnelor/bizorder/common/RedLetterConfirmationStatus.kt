/*
 * Defines three confirmation states, coded 0 to 2, each with a Chinese description.
 */
package com.calnelor.bizorder.common

enum class RedLetterConfirmationStatus(
    override var code: Byte,
    override var description: String
) :
    TypeEnum<Byte> {
    NON_CONFIRM(0.toByte(), "未确认"),
    CONFIRMING(1.toByte(), "确认中"),
    GENERATED(2.toByte(), "已生成");
}
