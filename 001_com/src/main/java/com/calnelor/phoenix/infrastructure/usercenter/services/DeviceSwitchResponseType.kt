/*
 * Subclassing keeps UserCenterResponse<Int> past type erasure so Spring can deserialize the typed
 * response body.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

import org.springframework.core.ParameterizedTypeReference

class DeviceSwitchResponseType : ParameterizedTypeReference<UserCenterResponse<Int>>() {
}
