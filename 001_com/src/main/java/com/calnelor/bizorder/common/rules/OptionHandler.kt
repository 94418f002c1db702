/*
 * Maps an Option and its property to an Option or null, where invoke just calls handle.
 */
package com.calnelor.bizorder.common.rules

import kotlin.reflect.KProperty

interface OptionHandler {
    operator fun invoke(option: Option, property: KProperty<*>): Option? = handle(option, property)

    fun handle(option: Option, property: KProperty<*>): Option?
}
