/*
 * Resolves the tenant group ids the current user can act for. It reads the group id and user id
 * from UserInfoHolder and asks LocalUcenterCacheManager for tenants linked to that user. It then
 * merges those with the user's own group into a list without duplicates.
 */
package com.calnelor.seller.invoice.constant;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 统一获取用户上下文的方式
 */
@Component
public class UserInfoHelper {

    private static final Logger log = LoggerFactory.getLogger(UserInfoHelper.class);

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final LocalUcenterCacheManager localUcenterCacheManager;

    public UserInfoHelper(UserInfoHolder<UserInfo> userInfoHolder, LocalUcenterCacheManager localUcenterCacheManager) {
        this.userInfoHolder = userInfoHolder;
        this.localUcenterCacheManager = localUcenterCacheManager;
    }

    /**
     * 从 ucenter 里的数据获取租户id列表
     */
    public List<Long> getSellerGroupIdList() {

        // A missing or non-positive id is treated as absent (null). The holder is read separately
        // for each id.
        Long sellerGroupId = Optional.ofNullable(this.userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .filter(r -> r > 0)
                .orElse(null);

        Long userId = Optional.ofNullable(this.userInfoHolder.get())
                .map(UserInfo::getUserId)
                .filter(r -> r > 0)
                .orElse(null);

        log.info("getSellerGroupIdList, getValueFromUserInfoHolder, sellerGroupId: {}, userId: {}", sellerGroupId, userId);

        // With no valid group id, the result is an empty list; for example, groupId 0 gives [].
        if (Objects.isNull(sellerGroupId)) {
            return Lists.newArrayList();
        }
        // With a group but no user id, only the user's own group is returned; for example, groupId
        // 7 gives [7].
        if (Objects.isNull(userId)) {
            return Lists.newArrayList(sellerGroupId);
        }

        // A null cache result falls back to a new empty list, so there is always a list for the
        // add below.
        List<Long> sellerGroupIdList = Optional.ofNullable(localUcenterCacheManager.getTenantByUserId(sellerGroupId, userId))
                .orElse(Lists.newArrayList());
        sellerGroupIdList.add(sellerGroupId);

        // Adding the user's own group can repeat an id the cache already returned. distinct keeps
        // the first occurrence, so cache [5, 7] plus 7 gives [5, 7].
        sellerGroupIdList = sellerGroupIdList
                .stream()
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());

        log.info("getSellerGroupIdList, sellerGroupId: {}, userId: {}, sellerGroupIdList: {}", sellerGroupId, userId, sellerGroupIdList);
        return sellerGroupIdList;
    }
}
