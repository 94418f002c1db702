/*
 * Offers two GET endpoints that clear cached state: a per-group Redis map cache, and the
 * user-center token held by SellerConfigUserCenterTokenTask.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.task.SellerConfigUserCenterTokenTask;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@APIV1Config
public class MockController {

    private final RedissonHelper redissonHelper;
    private final SellerConfigUserCenterTokenTask sellerConfigUserCenterTokenTask;

    @GetMapping("/mock/clear-tax-no-area-redis-cache")
    public void clearTaxNoAreaRedisCache(@RequestParam("groupId") Long groupId) {
        // The cache name is built from the group id, so groupId 42 gives "tax_no_area_42"; groupId
        // is a required request parameter, so Spring rejects calls that omit it.
        redissonHelper.clearMapCache(String.format("tax_no_area_%s", groupId));
    }

    @GetMapping("/mock/clear-user-center-token")
    public boolean clearUserCenterToken() {
        // Returns the task's boolean result directly as the response body.
        return sellerConfigUserCenterTokenTask.clearToken();
    }

    public MockController(final RedissonHelper redissonHelper,
        final SellerConfigUserCenterTokenTask sellerConfigUserCenterTokenTask) {
        this.redissonHelper = redissonHelper;
        this.sellerConfigUserCenterTokenTask = sellerConfigUserCenterTokenTask;
    }
}
