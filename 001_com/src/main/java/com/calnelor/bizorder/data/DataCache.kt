/*
 * Generic key-to-value cache contract covering single and batch reads and writes, invalidation,
 * per-key refresh, size and clean-up.
 */
package com.calnelor.bizorder.data

interface DataCache<K, V> {
    fun invalidateAll(keys: List<K>)

    fun invalidate(key: K)

    fun invalidateAll()

    fun get(key: K): V?

    fun getAll(keys: List<K>): Map<K, V>

    fun put(key: K, value: V)

    fun putAll(map: Map<K, V>)

    fun refresh(key: K)

    fun size(): Long

    fun cleanUp()
}
