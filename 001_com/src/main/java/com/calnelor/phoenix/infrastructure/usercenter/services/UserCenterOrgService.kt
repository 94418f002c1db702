/*
 * Declares the organization queries against the user center, and every method returns its payload
 * wrapped in UserCenterResponse. Most of them take a numeric tenantId first, but one lookup names
 * the tenant and org by string keys instead.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.ExtensionsDto
import com.calnelor.phoenix.infrastructure.usercenter.model.ExtensionsParam
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDetaiDTO
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

interface UserCenterOrgService {

    /**
     * The result comes wrapped in UserCenterList, not as the plain List returned by the tax-number
     * and tenant lookups.
     */
    fun getOrgByParams(tenantId: Long, param: OrgQueryParam): UserCenterResponse<UserCenterList<OrgData>>

    fun getOrgById(tenantId: Long, orgId: Long): UserCenterResponse<OrgData>

    /**
     * Returns OrgDetaiDTO items rather than the OrgData used by the other org lookups.
     */
    fun getOrgByTaxNum(tenantId: Long, taxNum: String): UserCenterResponse<List<OrgDetaiDTO>>

    fun getOrgByTenantId(tenantId: Long): UserCenterResponse<List<OrgData>>

    fun getPageOrgByParams(tenantId: Long, param: OrgQueryParam): UserCenterResponse<UserCenterList<OrgData>>

    /**
     * Both flags default to false, so Kotlin callers can pass just the two keys.
     */
    fun getOrgByOrgKeyAndTenantKey(tenantKey: String,
                                   orgKey: String,
                                   isTenantCode: Boolean = false,
                                   isOrgCode: Boolean = false): UserCenterResponse<OrgData>;

    /**
     * 根据纳税人识别号获取扩展字段
     */
    fun getExtensionsByTax(tenantId: Long, extensionsParam: ExtensionsParam): UserCenterResponse<List<ExtensionsDto>>
}
