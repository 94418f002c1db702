/*
 * Wraps a Redisson client with cache and lock helpers for user-center data. Tenant-scoped map
 * caches live under the name "cacheKey:tenantId" with one entry per item. Org-change map caches
 * live under the bare cache key with one entry per tenant ID, and their per-entry time-to-live
 * comes from the CacheTime configured for the key. Org-change entries are written by merging,
 * later listed when close to expiry, and then removed only if still unchanged. The lock helpers
 * call unlock in a finally block once a lock is taken.
 */
package com.calnelor.phoenix.infrastructure.usercenter.helper;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheKey;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheProperties;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheProperties.CacheTime;
import com.calnelor.phoenix.infrastructure.usercenter.exception.UserCenterCacheException;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgChangeDto;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RLock;
import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
public class RedissonHelper {

    private final RedissonClient redissonClient;

    /**
     * Supplies the per-key CacheTime map; a null map is treated as empty, so every key then counts
     * as unconfigured.
     */
    private final UserCenterCacheProperties userCenterCacheProperties;

    /**
     * Throws UserCenterCacheException before touching Redis when the key has no CacheTime. For
     * example, key value "org" and tenant 7 write into the map "org:7".
     */
    public <T> void trySetGroupByTenantId(final UserCenterCacheKey userCenterCacheKey, final Long tenantId,
                                          final String currentKey, final T value) {
        final Map<String, CacheTime> cacheConfigMap = Optional.ofNullable(this.userCenterCacheProperties.getMap()).orElse(Maps.newHashMap());
        final CacheTime cacheTime = cacheConfigMap.get(userCenterCacheKey.getValue());
        if (Objects.isNull(cacheTime)) {
            throw new UserCenterCacheException("缓存时间未配置,key=" + userCenterCacheKey.getValue());
        }
        final String keyFormat = "%s:%s";
        final RMapCache<Object, Object> map = redissonClient
                .getMapCache(String.format(keyFormat, userCenterCacheKey.getValue(), tenantId));
        map.put(currentKey, value, cacheTime.getTimeToLive(), cacheTime.getTimeUnit());
    }

    /**
     * Same write as the overload above, but the caller gives the TTL, so no configuration is
     * needed.
     */
    public <T> void trySetGroupByTenantId(final UserCenterCacheKey userCenterCacheKey, final Long tenantId,
                                          final String currentKey, final T value, final long timeToLive, final TimeUnit timeUnit) {
        final String keyFormat = "%s:%s";
        final RMapCache<Object, Object> map = redissonClient
                .getMapCache(String.format(keyFormat, userCenterCacheKey.getValue(), tenantId));
        map.put(currentKey, value, timeToLive, timeUnit);
    }

    /**
     * Reads from the same "key:tenantId" map the setters write; null means the entry is absent or
     * has expired.
     */
    public <T> T getGroupByTenantId(final UserCenterCacheKey userCenterCacheKey, final Long tenantId,
                                    final String currentKey) {
        final String keyFormat = "%s:%s";
        final RMapCache<String, T> map = redissonClient
                .getMapCache(String.format(keyFormat, userCenterCacheKey.getValue(), tenantId));
        return map.get(currentKey);
    }

    /**
     * Empties every entry for one tenant under this cache key; other tenants' maps are untouched.
     */
    public void clearGroupByTenantId(final UserCenterCacheKey userCenterCacheKey, final Long tenantId) {
        final String keyFormat = "%s:%s";
        final RMapCache<Object, Object> map = redissonClient
                .getMapCache(String.format(keyFormat, userCenterCacheKey.getValue(), tenantId));
        map.clear();
    }

    public void clearKeyGroupByTenantId(final UserCenterCacheKey userCenterCacheKey, final Long tenantId,
                                        final String currentKey) {
        final String keyFormat = "%s:%s";
        final RMapCache<Object, Object> map = redissonClient
                .getMapCache(String.format(keyFormat, userCenterCacheKey.getValue(), tenantId));
        map.remove(currentKey);
    }

    /**
     * trySet writes only when the bucket holds no value, so true means this call made the write. A
     * Redis error is logged and returned as false, the same as a lost race. timeToLive is unboxed
     * and must not be null.
     */
    public <T> boolean trySetBucket(final String key, final T value, Integer timeToLive, TimeUnit timeUnit) {
        RBucket<T> bucket = redissonClient.getBucket(key);
        try {
            return bucket.trySet(value, timeToLive, timeUnit);
        } catch (Exception e) {
            log.error("尝试赋值失败,key={},error={}", key, e.getMessage());
            return false;
        }
    }


    /**
     * Checks existence first, so a missing key gives an empty Optional.
     */
    public <T> Optional<T> getBucketValue(final String key) {
        RBucket<T> bucket = redissonClient.getBucket(key);
        if(!bucket.isExists()) {
            return Optional.empty();
        }
        return Optional.of(bucket.get());
    }

    /**
     * Merges the incoming change into the tenant's stored OrgChangeDto by set union and restarts
     * the TTL. For example, a stored {1,2} and an incoming {2,3} give {1,2,3} for each set. A null
     * stored or incoming DTO adds an empty set.
     */
    public void addValueAndRefreshExpireTimeForMapCache(UserCenterCacheKey userCenterCacheKey, Long tenantId, OrgChangeDto orgChangeDto) {
        addValueForMapCache(userCenterCacheKey, tenantId, (OrgChangeDto existDto) -> {
            final Set<Long> onlyRenewCacheOrgIdSet = Optional.ofNullable(existDto).map(OrgChangeDto::getOnlyRenewCacheOrgIdSet).orElse(Sets.newHashSet());
            onlyRenewCacheOrgIdSet.addAll(Optional.ofNullable(orgChangeDto).map(OrgChangeDto::getOnlyRenewCacheOrgIdSet).orElse(Sets.newHashSet()));

            final Set<Long> updateDataOrgIdSet = Optional.ofNullable(existDto).map(OrgChangeDto::getUpdateDataOrgIdSet).orElse(Sets.newHashSet());
            updateDataOrgIdSet.addAll(Optional.ofNullable(orgChangeDto).map(OrgChangeDto::getUpdateDataOrgIdSet).orElse(Sets.newHashSet()));

            OrgChangeDto renewDto = new OrgChangeDto();
            renewDto.setOnlyRenewCacheOrgIdSet(onlyRenewCacheOrgIdSet);
            renewDto.setUpdateDataOrgIdSet(updateDataOrgIdSet);
            return renewDto;
        }, true);
    }

    /**
     * Does a read-modify-write on the map named by the bare cache key, keyed by tenant ID. The
     * function gets the current value, or null if there is none, and its result is stored. If
     * refreshExpireTime is false and an entry exists, the remaining TTL is kept; otherwise the
     * configured CacheTime applies.
     */
    public <T> void addValueForMapCache(UserCenterCacheKey userCenterCacheKey, Long tenantId, Function<T, T> updateCacheValue, boolean refreshExpireTime) {
        final Map<String, CacheTime> cacheConfigMap = Optional.ofNullable(this.userCenterCacheProperties.getMap()).orElse(Maps.newHashMap());
        final CacheTime cacheTime = cacheConfigMap.get(userCenterCacheKey.getValue());
        if (Objects.isNull(cacheTime)) {
            throw new UserCenterCacheException("缓存时间未配置,key=" + userCenterCacheKey.getValue());
        }
        RMapCache<Long, T> map = redissonClient
                .getMapCache(userCenterCacheKey.getValue());
        final boolean existValue = map.containsKey(tenantId);
        // Read before the put so the old expiry can be carried over; Redisson gives it in
        // milliseconds.
        long remainTimeToLive = map.remainTimeToLive(tenantId);
        T renewValue = updateCacheValue.apply(map.get(tenantId));
        if (!refreshExpireTime && existValue) {
            map.put(tenantId, renewValue, remainTimeToLive, TimeUnit.MILLISECONDS);
        } else {
            map.put(tenantId, renewValue, cacheTime.getTimeToLive(), cacheTime.getTimeUnit());
        }
    }

    /**
     * Returns false if the lock is not taken within waitSeconds or if tryLock throws. Once the
     * lock is held, an exception from the runnable still propagates, after the finally block
     * unlocks.
     */
    public boolean tryLockAndThenRun(String key, Integer waitSeconds, Integer leaseSeconds, Runnable runnable) {
        final RLock lock = redissonClient.getLock(key);
        // 最多等待waitSeconds秒,上锁以后leaseSeconds秒自动解锁
        try {
            boolean lockFlag = lock.tryLock(waitSeconds, leaseSeconds, TimeUnit.SECONDS);
            if (!lockFlag) {
                return false;
            }
        } catch (Exception e) {
            log.error("获取redis锁异常", e);
            return false;
        }

        try {
            runnable.run();
            return true;

        } finally {
            lock.unlock();
        }
    }

    /**
     * Uses the same locking as tryLockAndThenRun. Either.left(false) marks a lock failure, and
     * Either.right holds the supplier's result, even a null one.
     */
    public <T> Either<Boolean, T> tryLockAndThenSupply(String key, Integer waitSeconds, Integer leaseSeconds, Supplier<T> supplier) {
        final RLock lock = redissonClient.getLock(key);
        // 最多等待waitSeconds秒,上锁以后leaseSeconds秒自动解锁
        try {
            boolean lockFlag = lock.tryLock(waitSeconds, leaseSeconds, TimeUnit.SECONDS);
            if (!lockFlag) {
                return Either.left(false);
            }
        } catch (Exception e) {
            log.error("获取redis锁异常", e);
            return Either.left(false);
        }

        try {
            return Either.right(supplier.get());
        } finally {
            lock.unlock();
        }
    }

    /**
     * 获取剩余存活时间不超过canOperateMinutes分钟的租户ID及其缓存值
     *
     * @param userCenterCacheKey 缓存key
     * @param canOperateMinutes  剩余存活时间上限(分钟)
     * @param <T>                缓存值类型
     * @return 租户ID与缓存值的列表
     */
    public <T> List<Tuple2<Long, T>> getValueWhichCanClearUserCenterCache(UserCenterCacheKey userCenterCacheKey, long canOperateMinutes) {
        RMapCache<Long, T> map = redissonClient.getMapCache(userCenterCacheKey.getValue());
        final Set<Long> tenantIdSet = map.keySet();
        final List<Tuple2<Long, T>> resultList = Lists.newArrayList();
        for (Long tenantId : tenantIdSet) {
            final long remainTimeToLive = map.remainTimeToLive(tenantId);
            // Negative values, meaning the entry is missing or has no expiry, are skipped, as are
            // entries with more time left than the window. For example, canOperateMinutes 5 gives
            // 300000 ms: an entry with 120000 ms left is returned, and one with 400000 ms is not.
            if (remainTimeToLive < 0 || remainTimeToLive > canOperateMinutes * 60 * 1000) {
                continue;
            }
            resultList.add(Tuple.of(tenantId, map.get(tenantId)));
        }
        return resultList;
    }

    /**
     * Removes a tenant's entry only if it still exists, still expires within the window, and both
     * ID sets equal the snapshot passed in. A merge made after the snapshot changes the sets or
     * restarts the TTL past the window, so that newer change is kept.
     */
    public void removeValueWhichValueSameAndCanClearUserCenterCache(UserCenterCacheKey userCenterCacheKey, long canOperateMinutes, List<Tuple2<Long, OrgChangeDto>> valueList) {
        if (CollectionUtils.isEmpty(valueList)) {
            return;
        }

        RMapCache<Long, OrgChangeDto> map = redissonClient.getMapCache(userCenterCacheKey.getValue());
        valueList.forEach(tuple -> {
            Long tenantId = tuple._1;
            OrgChangeDto cacheValue = map.get(tenantId);
            if (Objects.isNull(cacheValue)) {
                return;
            }

            final long remainTimeToLive = map.remainTimeToLive(tenantId);
            if (remainTimeToLive < 0) {
                return;
            }

            if (cacheValue.getOnlyRenewCacheOrgIdSet().equals(tuple._2().getOnlyRenewCacheOrgIdSet())
                    && cacheValue.getUpdateDataOrgIdSet().equals(tuple._2().getUpdateDataOrgIdSet())
                    && remainTimeToLive <= canOperateMinutes * 60 * 1000) {
                map.remove(tenantId);
            }
        });
    }

    /**
     * Writes all pairs with one shared TTL, overwriting existing keys.
     */
    public <K, V> void tryCoverAddMapCache(final String key, final Map<K, V> addedValueMap,
                                           final long timeToLive, final TimeUnit timeUnit) {
        final RMapCache<K, V> map = redissonClient.getMapCache(key);
        map.putAll(addedValueMap, timeToLive, timeUnit);
    }

    public <K, V> void tryCoverAddValue(final String key, final K addedKey, final V addedValue,
                                        final long timeToLive, final TimeUnit timeUnit) {
        final RMapCache<K, V> map = redissonClient.getMapCache(key);
        map.put(addedKey, addedValue, timeToLive, timeUnit);
    }

    public <K, V> RMapCache<K, V> getMapCache(final String key) {
        return redissonClient.getMapCache(key);
    }

    /**
     * Unchecked cast: the caller chooses V, and it is not checked against the stored type.
     */
    public <K, V> V getMapCacheValue(final String key, final K currentKey) {
        return (V) redissonClient.getMapCache(key).get(currentKey);
    }

    public void clearMapCache(final String key) {
        redissonClient.getMapCache(key).clear();
    }

}
