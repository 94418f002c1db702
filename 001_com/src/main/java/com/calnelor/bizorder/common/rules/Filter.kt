/*
 * Describes a predicate over any target and string arguments, carrying a settable context and a
 * coroutine-context supplier.
 */
package com.calnelor.bizorder.common.rules

import kotlin.coroutines.CoroutineContext

interface Filter<T> {
    var context: T?
    val coroutineContextSelector: () -> CoroutineContext
    operator fun invoke(target: Any, args: Array<String>): Boolean
}
