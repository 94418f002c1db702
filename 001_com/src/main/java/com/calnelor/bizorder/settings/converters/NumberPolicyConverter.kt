/*
 * Registers a Spring bean mapping a byte code to the first NumberPolicy with that code, otherwise
 * throwing IllegalStateException.
 */
package com.calnelor.bizorder.settings.converters

import com.calnelor.bizorder.common.TypeEnumConverter
import com.calnelor.bizorder.common.rules.NumberPolicy
import org.springframework.stereotype.Component

@Component
class NumberPolicyConverter : TypeEnumConverter<NumberPolicy, Byte>({ code ->
    NumberPolicy.values().firstOrNull { code == it.code }
        ?: error("No enum constant ${NumberPolicy::class.simpleName}(code = $code).")
})
