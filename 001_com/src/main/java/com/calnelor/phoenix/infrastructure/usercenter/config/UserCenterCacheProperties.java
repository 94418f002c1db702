/*
 * Binds the user-center.cache.* settings into a refresh-scoped bean that holds per-entry cache
 * lifetimes in a map, plus tenant and wait-time settings; Lombok @Data generates the accessors.
 */
package com.calnelor.phoenix.infrastructure.usercenter.config;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

/**
 * 每一个命令的定制化属性
 */
@ConfigurationProperties(prefix = "user-center.cache")
@RefreshScope
@Component("userCenterCacheProperties")
@Data
public class UserCenterCacheProperties {

    /**
     * Keyed by string; each CacheTime gives one entry's time to live and the minutes to subtract
     * ahead of a cache clear.
     */
    private Map<String, CacheTime> map;

    /**
     * 需要初始化组织数据的租户ID
     */
    private List<Long> initOrgTenantIds;

    /**
     * 缓存清理作业期望的提前等待时间，单位:分钟
     */
    private Integer clearCacheWaitMinutes;

    @Data
    public static class CacheTime {
        private long timeToLive;
        private TimeUnit timeUnit;
        private Integer clearCacheWaitMinutes = 0;

        /**
         * 计算剩余可用于缓存的时间
         */
        public Optional<Long> calLeftCacheMinutes() {
            // Converts the time to live to minutes and subtracts this entry's own
            // clearCacheWaitMinutes, not the outer field of the same name; for example, HOURS with
            // timeToLive 2 and a wait of 10 gives 2*60-10 = 110.
            if (TimeUnit.MINUTES == timeUnit) {
                return Optional.of(timeToLive - clearCacheWaitMinutes);
            }
            if (TimeUnit.HOURS == timeUnit) {
                return Optional.of(timeToLive * 60 - clearCacheWaitMinutes);
            }
            if (TimeUnit.DAYS == timeUnit) {
                return Optional.of(timeToLive * 60 * 24 - clearCacheWaitMinutes);
            }
            // Any other unit, including SECONDS or a null timeUnit, yields empty; a wait longer
            // than the lifetime yields a negative number.
            return Optional.empty();
        }
    }
}
