/*
 * Captures UserCenterResponse<UserCenterList<UserData>> in a subclass so an account-name user
 * lookup can decode its nested generic response despite erasure.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData

import org.springframework.core.ParameterizedTypeReference

internal class UserCenterUserServiceImplUserByAccountNameTypeReference : ParameterizedTypeReference<UserCenterResponse<UserCenterList<UserData>>>()
