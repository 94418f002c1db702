/*
 * Maps a decoded byte to the BuyerType with that code and raises an error for any unknown code.
 */
package com.calnelor.bizorder.common

object BuyerTypeSerializer : ByteTypeEnumSerializer<BuyerType>({ code: Byte ->
    BuyerType.values().find { it.code == code } ?: error("No enum constant ${BuyerType::class.simpleName}(code = $code).")
})
