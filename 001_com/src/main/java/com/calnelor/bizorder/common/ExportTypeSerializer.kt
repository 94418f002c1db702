/*
 * Maps a decoded byte back to its ExportType, and any code outside 0 to 3 raises an error.
 */
package com.calnelor.bizorder.common

object ExportTypeSerializer : ByteTypeEnumSerializer<ExportType>({ code: Byte ->
    ExportType.values().find { it.code == code } ?: error("No enum constant ${ExportType::class.simpleName}(code = $code).")
})
