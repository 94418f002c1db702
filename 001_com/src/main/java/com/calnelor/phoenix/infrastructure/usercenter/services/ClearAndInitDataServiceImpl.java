/*
 * Keeps a tenant-scoped Redisson cache of organization lookup data, and several per-user
 * organization caches, in step with the user center. initTenantAllOrgDataCache fetches the
 * tenant's organizations over REST page by page and stores each one under up to three keys built
 * from one key pattern: company id, org code and org id. clearAndReinitTenantAllOrgDataCache drops
 * the whole group first, so keys for organizations that are no longer returned disappear. The two
 * clearUserOrgCache overloads evict the same four user-level cache groups, either for one user's
 * keys or for the entire tenant.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services;

import com.google.common.collect.Maps;
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheKey;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper;
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterJHelper;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDataForDataCompletion;
import com.calnelor.phoenix.infrastructure.usercenter.model.RestOrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ClearAndInitDataServiceImpl implements ClearAndInitDataService {

    private final RestTemplateHelper restTemplateHelper;

    private final RedissonHelper redissonHelper;

    @Override
    public void initTenantAllOrgDataCache(Long tenantId) {
        UserCenterCacheKey userCenterCacheKey = UserCenterCacheKey.GET_ORG_DATA_FOR_DATA_COMPLETION;

        // The paging string handed to the lambda is concatenated directly onto this URL, so this
        // base must stay compatible with that suffix.
        String subUrl = "/api/{tenantId}/v2/orgs?status=1";

        // The helper drives the paging and calls the lambda once per page. The tenant id goes to
        // getFromPaas together with the URL template that holds the {tenantId} placeholder.
        UserCenterResponse<UserCenterList<RestOrgData>> response = restTemplateHelper.getListWithExceptionDeal(
                "initTenantAllOrgDataCache", 1, 1000,
                pageRowStr -> restTemplateHelper.getFromPaas(
                        subUrl + pageRowStr,
                        new ParameterizedTypeReference<UserCenterResponse<UserCenterList<RestOrgData>>>(){},
                        tenantId
                ));

        // A non-success code, a null result or an empty page list ends the method quietly, with
        // nothing written and no error raised.
        if (!UserCenterResponse.Companion.getSUCCESS_CODE().equals(response.getCode()) ||
                response.getResult() == null ||
                CollectionUtils.isEmpty(response.getResult().getContent())) {
            return ;
        }

        Objects.requireNonNull(response.getResult()).getContent().forEach(restOrgData -> {
            List<Long> parentIdList = UserCenterJHelper.splitParentIds(restOrgData.getParentIds());

            // Levels are numbered from 1 in the order splitParentIds returns the ids. For example,
            // [10, 20, 30] becomes {1=10, 2=20, 3=30}, and the linked map keeps that order.
            Map<Integer, Long> parentIdScaleMap = Maps.newLinkedHashMap();

            for (int i = 1; i <= parentIdList.size(); i++) {
                parentIdScaleMap.put(i, parentIdList.get(i - 1));
            }

            // One instance is shared by all keys written for this organization, so each lookup
            // path yields the same data.
            OrgDataForDataCompletion orgDataForDataCompletion = new OrgDataForDataCompletion(
                    restOrgData.getOrgId(), restOrgData.getOrgCode(), parentIdScaleMap
            );

            // Each key fills only one of the pattern's three slots, and String.format writes null
            // for the other two. The company-id key is written only for a positive id.
            if (restOrgData.getCompanyId() != null && restOrgData.getCompanyId() > 0L) {
                redissonHelper.trySetGroupByTenantId(
                        userCenterCacheKey, tenantId,
                        String.format(userCenterCacheKey.getPattern(),
                                restOrgData.getCompanyId(), null, null),
                        orgDataForDataCompletion
                );
            }

            // The org-code key is written only when the code has non-whitespace text.
            if (StringUtils.isNotBlank(restOrgData.getOrgCode())) {
                redissonHelper.trySetGroupByTenantId(
                        userCenterCacheKey, tenantId,
                        String.format(userCenterCacheKey.getPattern(),
                                null, restOrgData.getOrgCode(), null),
                        orgDataForDataCompletion
                );
            }

            // The org-id key is written only for a positive id. An organization with none of the
            // three values is not cached at all.
            if (restOrgData.getOrgId() != null && restOrgData.getOrgId() > 0L) {
                redissonHelper.trySetGroupByTenantId(
                        userCenterCacheKey, tenantId,
                        String.format(userCenterCacheKey.getPattern(),
                                null, null, restOrgData.getOrgId()),
                        orgDataForDataCompletion
                );
            }
        });
    }

    @Override
    public void clearAndReinitTenantAllOrgDataCache(Long tenantId) {
        // The group is cleared before the reload. If the fetch then fails or returns nothing, the
        // tenant's group stays empty.
        redissonHelper.clearGroupByTenantId(UserCenterCacheKey.GET_ORG_DATA_FOR_DATA_COMPLETION, tenantId);

        initTenantAllOrgDataCache(tenantId);
    }

    @Override
    public void clearUserOrgCache(Long tenantId, Long userId) {
        // Each key is the cache's pattern formatted with the user id alone. The four caches listed
        // here match the tenant-wide overload below, so a new user-level cache must be added to
        // both.
        redissonHelper.clearKeyGroupByTenantId(
                UserCenterCacheKey.GET_USER_MULTI_SCALE_ORG_ID_MAP, tenantId,
                String.format(UserCenterCacheKey.GET_USER_MULTI_SCALE_ORG_ID_MAP.getPattern(), userId)
        );

        redissonHelper.clearKeyGroupByTenantId(
                UserCenterCacheKey.GET_USER_MULTI_SCALE_COMPANY_LIST, tenantId,
                String.format(UserCenterCacheKey.GET_USER_MULTI_SCALE_COMPANY_LIST.getPattern(), userId)
        );

        redissonHelper.clearKeyGroupByTenantId(
                UserCenterCacheKey.GET_USER_ORG_ALL_PARENT_COMPANIES, tenantId,
                String.format(UserCenterCacheKey.GET_USER_ORG_ALL_PARENT_COMPANIES.getPattern(), userId)
        );

        redissonHelper.clearKeyGroupByTenantId(
                UserCenterCacheKey.GET_USER_DIRECT_PARENT_COMPANIES, tenantId,
                String.format(UserCenterCacheKey.GET_USER_DIRECT_PARENT_COMPANIES.getPattern(), userId)
        );
    }

    @Override
    public void clearUserOrgCache(Long tenantId) {
        // Removes the whole group for every user of the tenant, not just the keys formatted with
        // one user id.
        redissonHelper.clearGroupByTenantId(UserCenterCacheKey.GET_USER_MULTI_SCALE_ORG_ID_MAP, tenantId);

        redissonHelper.clearGroupByTenantId(UserCenterCacheKey.GET_USER_MULTI_SCALE_COMPANY_LIST, tenantId);

        redissonHelper.clearGroupByTenantId(UserCenterCacheKey.GET_USER_ORG_ALL_PARENT_COMPANIES, tenantId);

        redissonHelper.clearGroupByTenantId(UserCenterCacheKey.GET_USER_DIRECT_PARENT_COMPANIES, tenantId);
    }
}
