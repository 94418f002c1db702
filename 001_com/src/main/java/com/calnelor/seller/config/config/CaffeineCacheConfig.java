/*
 * Registers the primary Spring CacheManager, which holds one Caffeine cache per CaffeineCacheEnum
 * constant inside a SimpleCacheManager. Each cache takes its name, time-to-live and size limit
 * from its constant, so adding an enum constant is enough to add a cache. Caching and scheduling
 * are also switched on here for the application.
 */
package com.calnelor.seller.config.config;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.core.enums.CaffeineCacheEnum;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.caffeine.CaffeineCache;
import org.springframework.cache.support.SimpleCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@EnableCaching
@EnableScheduling
public class CaffeineCacheConfig {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 缓存配置
     */
    @Bean
    @Primary
    public CacheManager caffeineCacheManager() {
        logger.info("=======================building cacheManager==================================");
        SimpleCacheManager cacheManager = new SimpleCacheManager();
        List<CaffeineCache> caches = Lists.newArrayList();
        // Entries expire a fixed number of seconds after they are written, taken from getTtl();
        // for example, a ttl of 60 drops an entry one minute after its last put, even if it is
        // read often. initialCapacity 100 only presizes the map, while getMaxSize() is the real
        // bound.
        for (CaffeineCacheEnum caffeineCacheEnum :CaffeineCacheEnum.values()) {
            caches.add(new CaffeineCache(caffeineCacheEnum.getCacheName(), Caffeine.newBuilder()
                    .initialCapacity(100)
                    .expireAfterWrite(caffeineCacheEnum.getTtl(), TimeUnit.SECONDS)
                    .maximumSize(caffeineCacheEnum.getMaxSize())
                    .build()));
        }
        // The manager serves only the caches in this list, one per enum constant.
        cacheManager.setCaches(caches);
        return cacheManager;
    }
}
