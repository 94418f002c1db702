/*
 * Exposes two debug HTTP endpoints that clear user-center caches on demand. The GET endpoint hands
 * off to ClearAndInitDataService for a whole tenant or one user. The POST endpoint resolves a
 * UserCenterCacheKey from its string value and clears through RedissonHelper. An unknown or
 * unhandled key gets a short status string back rather than an error.
 */
package com.calnelor.phoenix.infrastructure.usercenter.controllers;

import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterCacheKey;
import com.calnelor.phoenix.infrastructure.usercenter.core.MsApiV1InfrastructureUserCenter;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.phoenix.infrastructure.usercenter.services.ClearAndInitDataService;
import com.calnelor.seller.config.core.enums.ValueEnum;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户类info debug接口
 *
 **/
@RestController
@MsApiV1InfrastructureUserCenter
@AllArgsConstructor
public class UserCenterDebugController {

    private final ClearAndInitDataService clearAndInitDataService;

    private final RedissonHelper redissonHelper;

    /**
     * 用户架构刷新缓存
     *
     * @param tenantId 租户id
     * @param userId   用户id
     */
    @GetMapping("/debug/clear-user-cache")
    public String clearUserCache(@RequestParam("tenantId") Long tenantId,
                                 @RequestParam(value = "userId", required = false) Long userId) {

        // userId is optional: without it the single-argument overload is called for the whole
        // tenant, otherwise the two-argument overload is called for that user.
        if (Objects.isNull(userId)) {
            clearAndInitDataService.clearUserOrgCache(tenantId);
            return "OK";
        }

        clearAndInitDataService.clearUserOrgCache(tenantId, userId);

        return "OK";
    }

    @PostMapping("/debug/clear-user-cache-by-key")
    public String clearUserCache(@RequestParam("tenantId") Long tenantId,
                                 @RequestParam("userCenterCacheKey") String userCenterCacheKey,
                                 @RequestBody Map<String, Object> bodyMap) {

        // An unknown value yields an empty Optional, and the endpoint returns the invalid-key
        // message without touching any cache.
        Optional<UserCenterCacheKey> optionalUserCenterCacheKey = ValueEnum.getEnumByValue(UserCenterCacheKey.class, userCenterCacheKey);
        if (!optionalUserCenterCacheKey.isPresent()) {
            return "userCenterCacheKey 不合法";
        }

        UserCenterCacheKey userCenterCacheKeyEnum = optionalUserCenterCacheKey.get();
        switch (userCenterCacheKeyEnum) {
            case IS_USER_HAS_ALL_ORGS_AUTH_BY_USER_ID:
                // The body's userId may arrive as a JSON number or a string, and String.valueOf
                // followed by Long.parseLong accepts both: 42 and "42" both become 42L. A
                // non-numeric value throws NumberFormatException, and a missing key gives null.
                Long userId = Optional.ofNullable(bodyMap.get("userId")).map(r -> Long.parseLong(String.valueOf(r))).orElse(null);
                if (Objects.isNull(userId)) {
                    // With no userId, the whole group stored for the tenant under this key is
                    // cleared.
                    redissonHelper.clearGroupByTenantId(userCenterCacheKeyEnum, tenantId);
                } else {
                    // With a userId, only the key built by formatting the enum's pattern with that
                    // id is cleared inside the tenant's group.
                    redissonHelper.clearKeyGroupByTenantId(userCenterCacheKeyEnum, tenantId, String.format(userCenterCacheKeyEnum.getPattern(), userId));
                }
                return "OK";
            // Every other known key is accepted but not handled here.
            default:
                return "无效";
        }
    }
}
