/*
 * Registers a Spring bean converting a byte code to the first BizorderFieldType with that code, or
 * throwing IllegalStateException naming the code.
 */
package com.calnelor.bizorder.settings.converters

import com.calnelor.bizorder.common.TypeEnumConverter
import com.calnelor.bizorder.common.settings.BizorderFieldType
import org.springframework.stereotype.Component

@Component
class BizorderFieldTypeConverter : TypeEnumConverter<BizorderFieldType, Byte>({ code ->
    BizorderFieldType.values().firstOrNull { it.code == code }
        ?: error("No enum constant ${BizorderFieldType::class.simpleName}(code = $code).")
})
