/*
 * Registers a Spring bean mapping a byte code to the first OperationType with that code, otherwise
 * throwing IllegalStateException.
 */
package com.calnelor.bizorder.settings.converters

import com.calnelor.bizorder.common.TypeEnumConverter
import com.calnelor.bizorder.common.rules.OperationType
import org.springframework.stereotype.Component

@Component
class OperationTypeConverter : TypeEnumConverter<OperationType, Byte>({ code ->
    OperationType.values().firstOrNull { it.code == code }
        ?: error("No enum constant ${OperationType::class.simpleName}(code = $code).")
})
