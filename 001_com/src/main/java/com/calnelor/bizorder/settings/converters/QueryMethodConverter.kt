/*
 * Registers a Spring bean mapping a byte code to the first QueryMethod with that code, otherwise
 * throwing IllegalStateException.
 */
package com.calnelor.bizorder.settings.converters

import com.calnelor.bizorder.common.TypeEnumConverter
import com.calnelor.bizorder.common.settings.QueryMethod
import org.springframework.stereotype.Component

@Component
class QueryMethodConverter : TypeEnumConverter<QueryMethod, Byte>({ code ->
    QueryMethod.values().firstOrNull { it.code == code }
        ?: error("No enum constant ${QueryMethod::class.simpleName}(code = $code).")
})
