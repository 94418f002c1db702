/*
 * Gives each value class one map-backed CacheProvider shared by the whole process. The first
 * getCacheProvider call for a class creates the provider, and every later call for that class
 * returns the same instance. All callers therefore see each other's entries until they remove or
 * clear them.
 */
package com.calnelor.bizorder.data

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * One in-memory CacheProvider per value type, shared by every caller that asks for that type.
 */
object CacheManager {
    private val providers = ConcurrentHashMap<KClass<*>, CacheProvider<*>>()

    /**
     * The cast holds because computeIfAbsent stores each provider under the very class it was
     * created for.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getCacheProvider(type: KClass<T>): CacheProvider<T> =
        providers.computeIfAbsent(type) { MapCacheProvider<T>() } as CacheProvider<T>

    private class MapCacheProvider<T> : CacheProvider<T> {
        private val map = ConcurrentHashMap<String, T>()
        override fun get(key: String): T? = map[key]
        override fun set(key: String, value: T) { map[key] = value }
        override fun set(map: Map<String, T>) { this.map.putAll(map) }
        override fun remove(keys: List<String>) { keys.forEach { map.remove(it) } }
        override fun remove(key: String) { map.remove(key) }
        override fun clear() = map.clear()
    }
}
