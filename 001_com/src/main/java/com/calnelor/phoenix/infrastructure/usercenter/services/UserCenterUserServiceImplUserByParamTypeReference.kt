/*
 * Captures UserCenterResponse<UserCenterList<UserData>> in a subclass so a parameterized user
 * query can decode its nested generic response despite erasure.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData

import org.springframework.core.ParameterizedTypeReference

internal class UserCenterUserServiceImplUserByParamTypeReference : ParameterizedTypeReference<UserCenterResponse<UserCenterList<UserData>>>()
