/*
 * Periodically warms the org data cache for the tenant ids in
 * UserCenterCacheProperties.getInitOrgTenantIds(). A RedissonHelper bucket named "initTenantOrg"
 * with a one-day lifetime gates each run. The method fires hourly, but it only proceeds when
 * trySetBucket returns true.
 */
package com.calnelor.phoenix.infrastructure.usercenter.helper;

import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheProperties;
import com.calnelor.phoenix.infrastructure.usercenter.services.ClearAndInitDataService;
import com.calnelor.xlog.core.model.LogContext;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 租户组织初始化刷新缓存定时
 */
@Component
public class InitTenantOrgTask {

    private static final Logger log = LoggerFactory.getLogger(InitTenantOrgTask.class);

    private final ClearAndInitDataService clearAndInitDataService;

    private final UserCenterCacheProperties userCenterCacheProperties;

    private final RedissonHelper redissonHelper;

    /**
     * Fires 10 seconds after startup, then one hour after the previous run finishes, because
     * fixedDelay counts from completion, not from start.
     */
    @Scheduled(initialDelay = 10000, fixedDelay = 60 * 60 * 1000)
    public void initTenantOrg() {

        log.info("initTenantOrg.begin");

        // 1天只能做一次
        boolean tryResult = redissonHelper.trySetBucket("initTenantOrg", System.currentTimeMillis(), 1, TimeUnit.DAYS);
        // A false result ends the run before any tenant is touched.
        if (!tryResult) {
            log.info("initTenantOrg.try.fail");
            return;
        }

        List<Long> initOrgTenantIds = userCenterCacheProperties.getInitOrgTenantIds();
        // An AtomicInteger lets the lambda count successes, since a captured local int can't be
        // reassigned. For example, three tenant ids with one failing log 2.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        if (CollectionUtils.isNotEmpty(initOrgTenantIds)) {
            initOrgTenantIds.forEach(tenantId -> {
                // Each tenant is wrapped separately, so one failure is logged and the rest still
                // run. A null or empty id list skips the loop and logs 0.
                try {
                    clearAndInitDataService.initTenantAllOrgDataCache(tenantId);
                    atomicInteger.incrementAndGet();
                } catch (Exception e) {
                    log.error("initTenantOrg.tenantId:{},error:{}", tenantId, e.getMessage(), e);
                }
            });
        }
        LogContext.setLogPoint("initTenantOrg", atomicInteger.get());
        log.info("initTenantOrg.success");
    }

    public InitTenantOrgTask(final ClearAndInitDataService clearAndInitDataService,
                             final UserCenterCacheProperties userCenterCacheProperties,
                             final RedissonHelper redissonHelper) {
        this.clearAndInitDataService = clearAndInitDataService;
        this.userCenterCacheProperties = userCenterCacheProperties;
        this.redissonHelper = redissonHelper;
    }
}
