/*
 * Captures UserCenterResponse<RestUserData> in a subclass, the same shape decoded for the
 * base-data-only user lookup by id.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.RestUserData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

import org.springframework.core.ParameterizedTypeReference

internal class UserCenterUserServiceImplUserOnlyBaseDataByUserIdTypeReference : ParameterizedTypeReference<UserCenterResponse<RestUserData>>()
