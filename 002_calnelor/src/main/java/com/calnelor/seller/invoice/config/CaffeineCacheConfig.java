/*
 * Supplies one Spring cache manager whose store depends on spring.cache.type: Redis through
 * Redisson when the value is exactly redis, which is also the default, and local Caffeine caches
 * otherwise. Both paths build one cache for each CaffeineCacheEnum constant. Each cache takes its
 * name, size limit and time-to-live factor from the enum, and the factor is multiplied by
 * spring.cache.time. The class also turns on caching and scheduling and sets Redisson's codec
 * class loader.
 */
package com.calnelor.seller.invoice.config;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.CaffeineCacheEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.redisson.api.RedissonClient;
import org.redisson.codec.MarshallingCodec;
import org.redisson.spring.cache.CacheConfig;
import org.redisson.spring.cache.RedissonSpringCacheManager;
import org.redisson.spring.starter.RedissonAutoConfigurationCustomizer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.caffeine.CaffeineCache;
import org.springframework.cache.support.SimpleCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@Slf4j
@Configuration
@EnableCaching
@EnableScheduling
public class CaffeineCacheConfig {

  @Autowired
  private RedissonClient redissonClient;

  @Value("${spring.cache.type:redis}")
  private String cacheType;
  /**
   * This multiplier applies to every enum ttl. Both builders fall back to 5000 again if it is
   * null.
   */
  @Value("${spring.cache.time:5000}")
  private Integer cacheTime;

  @Bean
  public CacheManager customerCacheManager() {
    // The comparison is case-sensitive and null-safe, so Redis, REDIS or any other value selects
    // Caffeine.
    if (StringUtils.equals("redis", cacheType)) {
      return redisCacheManager();
    } else {
      return caffeineCacheManager();
    }
  }

  public CacheManager caffeineCacheManager() {
    log.info("启用内存缓存");
    SimpleCacheManager cacheManager = new SimpleCacheManager();
    Integer cacheTime120 = cacheTime == null ? 5000 : cacheTime;
    CaffeineCacheEnum[] caches = CaffeineCacheEnum.values();
    List<CaffeineCache> cacheList = Lists.newArrayList();
    for (CaffeineCacheEnum c : caches) {
      // Expiry counts from each write and is ttl times the multiplier in seconds. For example, a
      // ttl of 2 with the default 5000 gives 10000 seconds.
      cacheList.add(new CaffeineCache(c.getCacheName(),
          Caffeine.newBuilder().recordStats()
              .expireAfterWrite(c.getTtl() * cacheTime120, TimeUnit.SECONDS)
              .maximumSize(c.getMaxSize()).build()));
    }
    cacheManager.setCaches(cacheList);
    return cacheManager;
  }

  /** Redisson reads with the calling thread's class loader (or, on its own threads, theirs), which on the common fork-join pool does not see the packaged jar's classes: it reads with the program's loader. */
  @Bean
  public static RedissonAutoConfigurationCustomizer redissonCodecClassLoader() {
    return config -> config.setUseThreadClassLoader(false).setCodec(new MarshallingCodec(CaffeineCacheConfig.class.getClassLoader()));
  }

  public CacheManager redisCacheManager() {
    log.info("启用redis缓存");
    // The manager uses the per-name settings from buildCacheConfig.
    return new RedissonSpringCacheManager(redissonClient, this.buildCacheConfig());
  }

  private Map<String, CacheConfig> buildCacheConfig() {
    Map<String, CacheConfig> config = new HashMap<>();
    Integer cacheTime120 = cacheTime == null ? 5000 : cacheTime;
    for (CaffeineCacheEnum cacheEnum : CaffeineCacheEnum.values()) {
      // Redisson's CacheConfig takes ttl and max idle time in milliseconds. With ttl 2 and the
      // default multiplier, this gives a 10000 ms time-to-live and a 4000 ms idle limit, while the
      // Caffeine path reads the same product as seconds.
      CacheConfig cacheConfig = new CacheConfig(cacheEnum.getTtl() * cacheTime120,
          cacheEnum.getTtl() * 2 * 1000);
      cacheConfig.setMaxSize(cacheEnum.getMaxSize());
      config.put(cacheEnum.getCacheName(), cacheConfig);
    }
    return config;
  }


}
