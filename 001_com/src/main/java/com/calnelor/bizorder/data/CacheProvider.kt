/*
 * Generic cache contract offering single-key and bulk set and remove operations.
 */
package com.calnelor.bizorder.data

interface CacheProvider<T> {
    fun get(key: String): T?
    fun set(key: String, value: T)
    fun set(map: Map<String, T>)
    fun remove(keys: List<String>)
    fun remove(key: String)
    fun clear()
}
