package com.calnelor.bizorder.data

/**
 * Holds one DataCache built for the client that is set; setting another client builds a new cache,
 * and the client's changeHandler invalidates the changed keys.
 */
abstract class CacheContainer<K, V, C : DataClient<K>> {

    private var cache: DataCache<K, V>? = null

    open var client: C? = null
        set(value) {
            requireNotNull(value) { "The client must not be null." }
            field = value
            cache = createDataCache(value)
            value.changeHandler = { keys -> cache?.invalidateAll(keys) }
        }

    protected abstract fun createDataCache(client: C): DataCache<K, V>

    fun getCache(): DataCache<K, V> = cache ?: throw IllegalStateException("${javaClass.simpleName}: no client set.")
}
