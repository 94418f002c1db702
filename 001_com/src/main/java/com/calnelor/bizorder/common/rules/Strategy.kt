/*
 * A runtime class annotation naming a strategy, with an optional description, a key and an ordinal
 * defaulting to Int.MAX_VALUE. It names a Filter class and its string arguments, and the filter
 * defaults to the Filter interface itself.
 */
package com.calnelor.bizorder.common.rules

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class Strategy(val name: String,
                          val description: String = "",
                          val ordinal: Int = Int.MAX_VALUE,
                          val key: String = "",
                          val filterArgs: Array<String> = [],
                          val filter: KClass<out Filter<*>> = Filter::class)
