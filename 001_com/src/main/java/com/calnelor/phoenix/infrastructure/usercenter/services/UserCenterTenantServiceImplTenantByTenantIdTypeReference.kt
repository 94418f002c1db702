/*
 * Captures UserCenterResponse<TenantData> as a subclass so a single tenant response keeps its
 * generic type at runtime.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

import org.springframework.core.ParameterizedTypeReference

internal class TenantByTenantIdTypeReference : ParameterizedTypeReference<UserCenterResponse<TenantData>>()
