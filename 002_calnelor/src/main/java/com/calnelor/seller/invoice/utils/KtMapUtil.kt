/*
 * Appends values to a map of lists and creates the entry when the key is absent.
 */
package com.calnelor.seller.invoice.utils

/**
 * 带有默认空 list 的 MAP add 方法
 */
fun <K, V>MutableMap<K, MutableList<V>>.addValueListToMap(key: K, valueList: MutableList<V>) {
    // A new key stores valueList itself, not a copy.
    val list = this.get(key)?.plus(valueList)?.toMutableList() ?: valueList
    this[key] = list
}

fun <K, V>MutableMap<K, MutableList<V>>.addValueToMap(key: K, value: V) {
    // With [a], adding b stores new list [a, b].
    val list = this.get(key)?.plus(value)?.toMutableList() ?: mutableListOf(value)
    this[key] = list
}
