/*
 * Turns read-only lists and maps into mutable ones, copying only when the runtime type isn't
 * already one of the listed mutable classes.
 */
package com.calnelor.bizorder.common

/**
 * 转换为MutableList, 如果list是ArrayList或ArrayDeque那么直接返回, 不发生copy
 */
fun <T> List<T>.asMutableList(): MutableList<T> =
    when (this) {
        is ArrayList -> this
        is ArrayDeque -> this
        else -> toMutableList()
    }

/**
 * A LinkedHashMap or HashMap comes back as the same instance, so writes through the result change
 * the caller's map.
 */
fun <K: Any, V: Any> Map<K, V>.asMutableMap(): MutableMap<K, V> =
    when (this) {
        is LinkedHashMap -> this
        is HashMap -> this
        else -> toMutableMap()
    }
