/*
 * Contract for per-user authorization. One method returns a user's UserAuthData for a request, and
 * the other caches a result and returns nothing.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services;

import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthByUserIdRequest;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;

public interface UserCenterUserJService {

    UserCenterResponse<UserAuthData> getUserAuthByUserId(
            final Long userId, final UserAuthByUserIdRequest request);

    /**
     * The boolean is supplied by the caller alongside the same request type that
     * getUserAuthByUserId takes.
     */
    void cacheUserHasAllOrgsAuth(
            final Long userId,
            final UserAuthByUserIdRequest request,
            boolean isMapByUserIdAndOrgCode);

}
