/*
 * Lets a cache container build each client's data cache from a supplied factory.
 */
package com.calnelor.bizorder.rules

import com.github.benmanes.caffeine.cache.LoadingCache
import com.calnelor.bizorder.data.CacheContainer
import com.calnelor.bizorder.data.CacheOption
import com.calnelor.bizorder.data.DataClient

abstract class LoadingCacheContainer<K : Any, V : Any, C : DataClient<K>>(
    private val createCache: (C, CacheOption?) -> LoadingCache<K, V>
) : CacheContainer<K, V, C>() {
    /**
     * The factory gets the client and its cache option, possibly null, and its Caffeine
     * LoadingCache is wrapped in a LoadingDataCache.
     */
    override fun createDataCache(client: C) =
        LoadingDataCache(createCache(client, client.cacheOption))
}
