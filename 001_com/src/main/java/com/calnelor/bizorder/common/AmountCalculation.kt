/*
 * Two calculation modes with byte codes 1 and 2, whose code and description are mutable var
 * properties.
 */
package com.calnelor.bizorder.common

enum class AmountCalculation (override var code: Byte, override var description: String): TypeEnum<Byte> {
    KEEP_PRICE(1, "保留单价"), KEEP_QUANTITY(2, "保留数量");
}
