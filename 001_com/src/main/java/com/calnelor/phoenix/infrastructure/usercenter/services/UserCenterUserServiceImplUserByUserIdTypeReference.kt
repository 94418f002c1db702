/*
 * Captures UserCenterResponse<RestUserData> in a subclass so a user-by-id response keeps its full
 * generic type when decoded.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.RestUserData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

import org.springframework.core.ParameterizedTypeReference

internal class UserCenterUserServiceImplUserByUserIdTypeReference : ParameterizedTypeReference<UserCenterResponse<RestUserData>>()
