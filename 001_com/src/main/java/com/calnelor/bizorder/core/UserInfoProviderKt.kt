/*
 * Builds the Caffeine cache for CachedUserInfoProvider, where misses go to the client. Without
 * options it keeps up to 10000 names and refreshes each one 86400000 ms (24 hours) after it is
 * written.
 */
@file:JvmName("UserInfoProviderKt")

package com.calnelor.bizorder.core

import com.github.benmanes.caffeine.cache.CacheLoader
import com.github.benmanes.caffeine.cache.Caffeine
import com.github.benmanes.caffeine.cache.LoadingCache
import com.calnelor.bizorder.data.CacheOption
import java.util.concurrent.TimeUnit

/**
 * 值缓存
 */
fun createUserInfoCache(client: UserInfoClient, cacheOption: CacheOption? = client.cacheOption): LoadingCache<Long, String> {
    return Caffeine.newBuilder()
        .maximumSize(cacheOption?.maxSize?: 10000L)
        .refreshAfterWrite(cacheOption?.refreshInterval?: 86400000L, TimeUnit.MILLISECONDS)
        .build(object: CacheLoader<Long, String> {
            // If the client's map lacks the key, load returns null and Caffeine stores nothing.
            override fun load(key: Long) = client.getUserName(mutableListOf(key))[key]
            override fun loadAll(keys: MutableIterable<Long>) = client.getUserName(keys.toMutableList())
        })
}
