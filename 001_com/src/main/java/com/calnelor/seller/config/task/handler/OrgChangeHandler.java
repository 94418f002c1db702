/*
 * Reacts to an organisation change message by queueing that organisation for cache renewal in the
 * user-center map cache of its tenant. handle checks that the tenantId property is numeric and
 * parses the content. It wraps the changed org id in an OrgChangeDto and requires a cache time
 * entry for the org-change key. The write runs under a per-tenant lock through RedissonHelper.
 * Only a failed lock returns false; bad input and exceptions are logged and return true.
 */
package com.calnelor.seller.config.task.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheKey;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheProperties;
import com.calnelor.phoenix.infrastructure.usercenter.exception.UserCenterCacheException;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgChangeDto;
import com.calnelor.seller.config.models.OrgChangeMessageDto;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OrgChangeHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(OrgChangeHandler.class);

    public static final String PUB_CODE = "xforce.pub.v2.tenant.org";

    private final UserCenterCacheProperties userCenterCacheProperties;

    private final RedissonHelper redissonHelper;

    public OrgChangeHandler(final UserCenterCacheProperties userCenterCacheProperties, final RedissonHelper redissonHelper) {
        this.userCenterCacheProperties = userCenterCacheProperties;
        this.redissonHelper = redissonHelper;
    }

    @Override
    public boolean handle(ResponseMessage responseMessage) {
        try {
            Map<String, String> properties = responseMessage.getProperties();

            String tenantIdStr = properties.get("tenantId");
            // A null or non-numeric tenantId is logged with the whole message and returns true.
            if (!NumberUtils.isParsable(tenantIdStr)) {
                log.error("OrgChangeHandler.租户id格式不合法:{}", JSON.toJSONString(responseMessage, SerializerFeature.DisableCircularReferenceDetect));
                return true;
            }
            OrgChangeMessageDto dto = JSON.parseObject(responseMessage.getContent(), OrgChangeMessageDto.class);
            OrgChangeDto orgChangeDto = new OrgChangeDto();
            // Only the changed organisation's id is placed in the renew-only set.
            orgChangeDto.setOnlyRenewCacheOrgIdSet(Sets.newHashSet(dto.getData().getOrgId()));
            UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.USER_CENTER_ORG_CHANGE_KEY;
            // A null property map is treated as empty, so a missing configuration reaches the
            // exception below.
            Map<String, UserCenterCacheProperties.CacheTime> cacheConfigMap = Optional.ofNullable(userCenterCacheProperties.getMap())
                .orElse(Maps.newHashMap());
            UserCenterCacheProperties.CacheTime cacheTime = cacheConfigMap.get(userCenterCacheKey.getValue());
            // The looked-up cache time is checked only for presence. The exception is caught by
            // the outer catch, which logs it and returns true.
            if (Objects.isNull(cacheTime)) {
                throw new UserCenterCacheException("缓存时间未配置,key=" + userCenterCacheKey.getValue());
            }

            // The lock name joins the publication code and the tenant id; for example, tenant 42
            // gives "xforce.pub.v2.tenant.org_42". The cache entry is keyed by the tenant id
            // parsed as a long.
            boolean lockResult =
                redissonHelper.tryLockAndThenRun(PUB_CODE + "_" + tenantIdStr, 5, 10, () ->
                    redissonHelper.addValueAndRefreshExpireTimeForMapCache(userCenterCacheKey, Long.parseLong(tenantIdStr), orgChangeDto)
                );
            // This is the only path that returns false.
            if (!lockResult) {
                log.info("OrgHierarchyChangeHandler.lockFail:{}", tenantIdStr);
                return false;
            }
            log.info("OrgChangeHandler.end:{}", tenantIdStr);
        } catch (Exception e) {
            // Any exception, including parse errors and a missing cache time, is logged with the
            // message properties, and the method falls through to return true.
            log.error("OrgChangeHandler.error:{},{}", JSON.toJSONString(responseMessage.getProperties(), SerializerFeature.DisableCircularReferenceDetect), e.getMessage(), e);
        }
        return true;
    }

    @Override
    public String pubCode() {
        return PUB_CODE;
    }
}
