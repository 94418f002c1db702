/*
 * Runs as an XXL-JOB handler with two independent cache-maintenance steps, each working on tuples
 * returned by RedissonHelper.getValueWhichCanClearUserCenterCache. The org-change step rebuilds
 * each listed tenant's org data cache, clears its user-org cache, notifies two RabbitMQ targets of
 * changed org ids, then removes the handled entries. The all-orgs-auth step re-caches the all-orgs
 * flag for every listed user. Both steps look up their lifetime in
 * UserCenterCacheProperties.getMap() by the cache key's value.
 */
package com.calnelor.phoenix.infrastructure.usercenter.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheKey;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheProperties;
import com.calnelor.phoenix.infrastructure.usercenter.exception.UserCenterCacheException;
import com.calnelor.phoenix.infrastructure.usercenter.model.AllOrgsAuthDto;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgChangeDto;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthByUserIdRequest;
import com.calnelor.phoenix.infrastructure.usercenter.services.ClearAndInitDataService;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterUserJService;
import com.calnelor.seller.config.client.model.OrgChangeUpdateMessage;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.utils.ExceptionUtil;
import com.calnelor.xplatmq.rabbit.RabbitmqService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 清空用户架构缓存定时任务
 **/
@Component
public class ClearUserCenterCacheTask {

    private static final Logger log = LoggerFactory.getLogger(ClearUserCenterCacheTask.class);

    private final ClearAndInitDataService clearAndInitDataService;

    private final RedissonHelper redissonHelper;

    private final UserCenterCacheProperties userCenterCacheProperties;

    private final RabbitmqService rabbitmqService;

    private final UserCenterUserJService userCenterUserJService;

    /**
     * Each step has its own try block, so a failure in the org-change step doesn't stop the
     * all-orgs-auth step. Errors are recorded as log points rather than rethrown.
     */
    @XxlJob("ClearUserCenterCacheJob")
    public ReturnT<String> execute(String param) {
        log.info("clearUserCenterCache.begin");

        boolean orgChangeCacheCleared = false;
        try {
            clearOrgChangeCache();
            orgChangeCacheCleared = true;
        } catch (Exception e) {
            LogContext.setLogPoint("clearUserCenterCacheError", ExceptionUtil.toDesc(e));
        }

        boolean allOrgsAuthCacheUpdated = false;
        try {
            updateIsUserAllOrgsAuthCache();
            allOrgsAuthCacheUpdated = true;
        } catch (Exception e) {
            LogContext.setLogPoint("updateIsUserAllOrgsAuthCacheError", ExceptionUtil.toDesc(e));
        }
        // The reply always carries the success code, and which steps finished is encoded in the
        // message: "false_true" means only the org-change step failed.
        ReturnT<String> reply = new ReturnT<>();
        reply.setCode(ReturnT.SUCCESS.getCode());
        reply.setMsg(String.format("%s_%s", orgChangeCacheCleared, allOrgsAuthCacheUpdated));
        return reply;
    }


    /**
     * Needs a config entry for USER_CENTER_ORG_CHANGE_KEY whose unit is minutes, because the
     * window below subtracts clearCacheWaitMinutes directly from its timeToLive.
     */
    private void clearOrgChangeCache() {

        UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.USER_CENTER_ORG_CHANGE_KEY;

        // A null config map is treated as empty, so a missing map ends in the not-configured
        // exception rather than a NullPointerException.
        Map<String, UserCenterCacheProperties.CacheTime> cacheConfigMap = Optional.ofNullable(userCenterCacheProperties.getMap()).orElse(Maps.newHashMap());
        UserCenterCacheProperties.CacheTime cacheTime = cacheConfigMap.get(userCenterCacheKey.getValue());

        if (Objects.isNull(cacheTime)) {
            throw new UserCenterCacheException("缓存时间未配置,key=" + userCenterCacheKey.getValue());
        }

        if (TimeUnit.MINUTES != cacheTime.getTimeUnit()) {
            throw new RuntimeException("缓存时间单位错误仅支持配置为分钟");
        }

        // The second argument is timeToLive minus clearCacheWaitMinutes: for example, 60 − 10 =
        // 50. The same value is passed again to the removal call after the loop.
        List<Tuple2<Long, OrgChangeDto>> tenantIdAndChangedOrgIdListTupleList = redissonHelper.getValueWhichCanClearUserCenterCache(UserCenterCacheKey.USER_CENTER_ORG_CHANGE_KEY,
                cacheTime.getTimeToLive() - userCenterCacheProperties.getClearCacheWaitMinutes());

        // A null or empty result logs a count of 0 and skips both the loop and the removal.
        if (CollectionUtils.isEmpty(tenantIdAndChangedOrgIdListTupleList)) {
            log.info("clearUserCenterCache.success");
            LogContext.setLogPoint("clearUserCenterCache", "0");
            return;
        }

        // 1、清空租户所有的数据
        for (Tuple2<Long, OrgChangeDto> tuple : tenantIdAndChangedOrgIdListTupleList) {
            // For each tenant, the org data cache is cleared and rebuilt before the user-org cache
            // is cleared and other services are notified. An exception from either service call
            // leaves the method before the removal call, so the fetched entries stay in place.
            Long tenantId = tuple._1();
            clearAndInitDataService.clearAndReinitTenantAllOrgDataCache(tenantId);
            clearAndInitDataService.clearUserOrgCache(tenantId);
            sendMsgToOtherService(tuple);
        }

        // 2、删除已经处理过的数据
        redissonHelper.removeValueWhichValueSameAndCanClearUserCenterCache(UserCenterCacheKey.USER_CENTER_ORG_CHANGE_KEY,
                cacheTime.getTimeToLive() - userCenterCacheProperties.getClearCacheWaitMinutes(),
                tenantIdAndChangedOrgIdListTupleList);

        // The log point holds the count followed by the tenant ids, so two entries for tenants 1
        // and 5 give "2_1_5".
        LogContext.setLogPoint("clearUserCenterCache", String.format("%s_%s", tenantIdAndChangedOrgIdListTupleList.size(),
                tenantIdAndChangedOrgIdListTupleList.stream().map(t -> String.valueOf(t._1())).collect(Collectors.joining("_"))));
        log.info("clearUserCenterCache.success");
    }

    /**
     * Errors are logged and swallowed so a failed send doesn't stop the per-tenant loop. If the
     * first send throws, the second is skipped.
     */
    private void sendMsgToOtherService(final Tuple2<Long, OrgChangeDto> tuple) {

        try {
            // A null or empty set of updated org ids means nothing is sent for that tenant.
            if (CollectionUtils.isEmpty(tuple._2().getUpdateDataOrgIdSet())) {
                return;
            }

            OrgChangeUpdateMessage orgChangeUpdateMessage = new OrgChangeUpdateMessage();
            orgChangeUpdateMessage.setTenantId(tuple._1());
            orgChangeUpdateMessage.setOrgIdList(Lists.newArrayList(tuple._2().getUpdateDataOrgIdSet()));

            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as $ref references.
            String msg = JSON.toJSONString(orgChangeUpdateMessage, SerializerFeature.DisableCircularReferenceDetect);
            // The same payload goes to both targets with empty header maps.
            rabbitmqService.send("org_data_change_for_invoice_and_pre", msg, Maps.newHashMap());
            rabbitmqService.send("org_data_change_for_bill", msg, Maps.newHashMap());
        } catch (Exception e) {
            log.error("sendMsgToOtherService.error:{}", e.getMessage(), e);
        }
    }

    /**
     * This step does not check the time unit itself. It relies on calLeftCacheMinutes, and an
     * empty Optional fails the step.
     */
    private void updateIsUserAllOrgsAuthCache() {
        UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.UPDATE_IS_USER_HAS_ALL_ORGS_AUTH;

        Map<String, UserCenterCacheProperties.CacheTime> cacheConfigMap = Optional.ofNullable(userCenterCacheProperties.getMap()).orElse(Maps.newHashMap());
        UserCenterCacheProperties.CacheTime cacheTime = cacheConfigMap.get(userCenterCacheKey.getValue());

        if (Objects.isNull(cacheTime)) {
            throw new UserCenterCacheException("缓存时间未配置,key=" + userCenterCacheKey.getValue());
        }

        Optional<Long> canOperateMinutesOptional = cacheTime.calLeftCacheMinutes();
        if (!canOperateMinutesOptional.isPresent()) {
            throw new RuntimeException("缓存时间单位错误仅支持配置为分钟、小时、日期");
        }

        // The minutes are passed on with no wait subtracted, and nothing is removed from the store
        // afterwards.
        List<Tuple2<Long, AllOrgsAuthDto>> tenantIdAndDtoTupleList =
                redissonHelper.getValueWhichCanClearUserCenterCache(userCenterCacheKey, canOperateMinutesOptional.get());
        if (CollectionUtils.isEmpty(tenantIdAndDtoTupleList)) {
            log.info("updateIsUserAllOrgsAuthCache.Empty");
            LogContext.setLogPoint("updateIsUserAllOrgsAuthCache", "0");
            return;
        }

        for (Tuple2<Long, AllOrgsAuthDto> tuple : tenantIdAndDtoTupleList) {
            Long tenantId = tuple._1();
            AllOrgsAuthDto allOrgsAuthDto = tuple._2();
            // Tuples with a null DTO or an empty user set are skipped. Each remaining user gets
            // its own request and is re-cached with the flag true. An exception there stops all
            // remaining users and tenants.
            if (Objects.nonNull(allOrgsAuthDto) && CollectionUtils.isNotEmpty(allOrgsAuthDto.getAllOrgsAuthUserIdSet())) {
                allOrgsAuthDto.getAllOrgsAuthUserIdSet()
                        .forEach(userId -> {
                            UserAuthByUserIdRequest request = new UserAuthByUserIdRequest();
                            request.setUserId(userId);
                            userCenterUserJService.cacheUserHasAllOrgsAuth(tenantId, request, true);
                        });
            }
        }

        // Counts every fetched tenant, including skipped ones: for example, "3_1_2_7".
        LogContext.setLogPoint("updateIsUserAllOrgsAuthCache", String.format("%s_%s", tenantIdAndDtoTupleList.size(),
                tenantIdAndDtoTupleList.stream().map(t -> String.valueOf(t._1())).collect(Collectors.joining("_"))));
        log.info("updateIsUserAllOrgsAuthCache.success");
    }

    public ClearUserCenterCacheTask(final ClearAndInitDataService clearAndInitDataService,
                                    final RedissonHelper redissonHelper,
                                    final UserCenterCacheProperties userCenterCacheProperties,
                                    final RabbitmqService rabbitmqService, final UserCenterUserJService userCenterUserJService) {
        this.clearAndInitDataService = clearAndInitDataService;
        this.redissonHelper = redissonHelper;
        this.userCenterCacheProperties = userCenterCacheProperties;
        this.rabbitmqService = rabbitmqService;
        this.userCenterUserJService = userCenterUserJService;
    }
}
