/*
 * Registers a Spring bean mapping a byte code to the first FieldDataType with that code, otherwise
 * throwing IllegalStateException.
 */
package com.calnelor.bizorder.settings.converters

import com.calnelor.bizorder.common.TypeEnumConverter
import com.calnelor.bizorder.common.settings.FieldDataType
import org.springframework.stereotype.Component

@Component
class FieldDataTypeConverter : TypeEnumConverter<FieldDataType, Byte>({ code ->
    FieldDataType.values().firstOrNull { it.code == code }
        ?: error("No enum constant ${FieldDataType::class.simpleName}(code = $code).")
})
