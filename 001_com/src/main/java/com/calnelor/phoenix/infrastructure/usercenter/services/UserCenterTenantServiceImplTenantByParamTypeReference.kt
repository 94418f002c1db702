/*
 * Captures UserCenterResponse<UserCenterList<TenantData>> as a subclass so a tenant list response
 * can be decoded with its full generic type.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

import org.springframework.core.ParameterizedTypeReference

internal class TenantByParamTypeReference : ParameterizedTypeReference<UserCenterResponse<UserCenterList<TenantData>>>()
