/*
 * Provides a Caffeine-backed Spring CacheManager, registered under the bean name
 * adapterTenantsCacheManager. Because a cache name is given, it serves only the one cache of that
 * same name.
 */
package com.calnelor.bizorder.settings.config

import com.github.benmanes.caffeine.cache.Caffeine
import org.springframework.cache.CacheManager
import org.springframework.cache.caffeine.CaffeineCacheManager
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import java.util.concurrent.TimeUnit

/**
 * The cache of SettingsRestTemplateHelper.queryAdapterTenants: the bill service's list of split
 * tenants, kept ten minutes.
 */
@Configuration
class AdapterTenantsCacheConfig {
    @Bean("adapterTenantsCacheManager")
    fun adapterTenantsCacheManager(): CacheManager =
        CaffeineCacheManager("adapterTenantsCacheManager").apply {
            // Expiry counts from the write, not the last read, so even a much-read entry is
            // reloaded after ten minutes.
            setCaffeine(Caffeine.newBuilder().expireAfterWrite(10, TimeUnit.MINUTES))
        }
}
