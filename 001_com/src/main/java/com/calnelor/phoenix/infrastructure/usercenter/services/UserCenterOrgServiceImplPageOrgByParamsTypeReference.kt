/*
 * Captures the full generic type UserCenterResponse<UserCenterList<OrgData>> in a subclass, so a
 * REST call can decode that nested response despite type erasure.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

import org.springframework.core.ParameterizedTypeReference

internal class UserCenterOrgServiceImplPageOrgByParamsTypeReference : ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgData>>>()
