/*
 * Reacts to an organisation being moved under a new parent by marking that organisation and its
 * listed children for data updates in the tenant's user-center map cache. handle checks that the
 * tenantId property is numeric and parses the content. It collects the org id and every child id
 * into the update set of an OrgChangeDto and requires a cache time entry for the org-change key.
 * The entry is written under a per-tenant lock. A failed lock returns false; invalid tenant ids
 * and exceptions are logged and return true.
 */
package com.calnelor.seller.config.task.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheKey;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheProperties;
import com.calnelor.phoenix.infrastructure.usercenter.exception.UserCenterCacheException;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgChangeDto;
import com.calnelor.seller.config.models.OrgHierarchyChangeMessageDto;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OrgHierarchyChangeHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(OrgHierarchyChangeHandler.class);

    public static final String PUB_CODE = "xforce.pub.v2.tenant.org.parent.change";

    private final RedissonHelper redissonHelper;

    private final UserCenterCacheProperties userCenterCacheProperties;

    public OrgHierarchyChangeHandler(final RedissonHelper redissonHelper,
                                     final UserCenterCacheProperties userCenterCacheProperties) {
        this.redissonHelper = redissonHelper;
        this.userCenterCacheProperties = userCenterCacheProperties;
    }

    @Override
    public boolean handle(ResponseMessage responseMessage) {
        try {
            Map<String, String> properties = responseMessage.getProperties();
            String tenantIdStr = properties.get("tenantId");
            // A null or non-numeric tenantId is logged with the whole message and returns true.
            if (!NumberUtils.isParsable(tenantIdStr)) {
                log.error("OrgHierarchyChangeHandler.租户id格式不合法:{}", JSON.toJSONString(responseMessage, SerializerFeature.DisableCircularReferenceDetect));
                return true;
            }
            OrgHierarchyChangeMessageDto dto =
                    JSON.parseObject(responseMessage.getContent(), OrgHierarchyChangeMessageDto.class);
            // The moved organisation comes first, followed by each child org id from the message.
            List<Long> changedOrgIdList = Lists.newArrayList();
            changedOrgIdList.add(dto.getData().getOrgId());
            List<Long> subOrgIdList = dto.getData().getChildren().stream()
                .map(OrgHierarchyChangeMessageDto.Children::getOrgId).collect(Collectors.toList());
            changedOrgIdList.addAll(subOrgIdList);
            OrgChangeDto orgChangeDto = new OrgChangeDto();
            // The ids go into the update-data set, and the set collapses duplicates. For example,
            // org 7 with children 8 and 9 gives {7, 8, 9}.
            orgChangeDto.setUpdateDataOrgIdSet(Sets.newHashSet(changedOrgIdList));
            UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.USER_CENTER_ORG_CHANGE_KEY;
            // A null property map is treated as empty, so a missing configuration reaches the
            // exception below.
            Map<String, UserCenterCacheProperties.CacheTime> cacheConfigMap = Optional.ofNullable(userCenterCacheProperties.getMap())
                    .orElse(Maps.newHashMap());
            UserCenterCacheProperties.CacheTime cacheTime = cacheConfigMap.get(userCenterCacheKey.getValue());
            // The cache time is checked only for presence. The exception is caught below, which
            // logs it and returns true.
            if (Objects.isNull(cacheTime)) {
                throw new UserCenterCacheException("缓存时间未配置,key=" + userCenterCacheKey.getValue());
            }
            // The lock name joins this publication code with the tenant id. Under it, the DTO is
            // added to the map cache entry for that tenant.
            boolean lockResult =
                    redissonHelper.tryLockAndThenRun(PUB_CODE + "_" + tenantIdStr, 5, 10, () ->
                            redissonHelper.addValueAndRefreshExpireTimeForMapCache(userCenterCacheKey, Long.parseLong(tenantIdStr), orgChangeDto)
                    );
            // This is the only path that returns false.
            if (!lockResult) {
                log.info("OrgHierarchyChangeHandler.lockFail:{}", tenantIdStr);
                return false;
            }
            log.info("OrgHierarchyChangeHandler.end:{}", tenantIdStr);
        } catch (Exception e) {
            // Any exception, including a parse failure or a missing children list, is logged with
            // the properties, and the method returns true.
            log.error("OrgHierarchyChangeHandler.error:{},{}", JSON.toJSONString(responseMessage.getProperties(), SerializerFeature.DisableCircularReferenceDetect), e.getMessage(), e);
        }
        return true;
    }

    @Override
    public String pubCode() {
        return PUB_CODE;
    }
}
