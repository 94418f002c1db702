/*
 * Adapts a Caffeine LoadingCache to the DataCache interface, passing each call straight through,
 * so loading, expiry and eviction follow the cache's own settings.
 */
package com.calnelor.bizorder.rules

import com.github.benmanes.caffeine.cache.LoadingCache
import com.calnelor.bizorder.data.DataCache

class LoadingDataCache<K : Any, V : Any>(private val cache: LoadingCache<K, V>) : DataCache<K, V> {
    /**
     * A missing key runs the cache's loader; a null load yields null.
     */
    override fun get(key: K): V? {
        return cache[key]
    }

    override fun getAll(keys: List<K>): Map<K, V> {
        return cache.getAll(keys)
    }

    override fun put(key: K, value: V) {
        cache.put(key, value)
    }

    override fun putAll(map: Map<K, V>) {
        cache.putAll(map)
    }

    override fun refresh(key: K) {
        cache.refresh(key)
    }

    override fun cleanUp() {
        cache.cleanUp()
    }

    /**
     * Caffeine's estimate may still count entries pending eviction, so it is not exact.
     */
    override fun size(): Long {
        return cache.estimatedSize()
    }

    override fun invalidateAll() {
        cache.invalidateAll()
    }

    override fun invalidate(key: K) {
        cache.invalidate(key)
    }

    override fun invalidateAll(keys: List<K>) {
        cache.invalidateAll(keys)
    }
}
