package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

/**
 * 租户服务
 */
interface UserCenterTenantService {

    /**
     * 提供租户id，获取租户信息
     *
     * @param tenantId 租户id
     * @return 租户信息
     */
    fun getTenantByTenantId(tenantId: Long): UserCenterResponse<TenantData>

    /**
     * 提供租户请求参数，获取租户信息列表
     *
     * @param tenantId 租户id
     * @param param 租户请求参数
     * @return 租户信息列表
     */
    fun getTenantByParam(tenantId: Long, param: TenantQueryParam): UserCenterResponse<UserCenterList<TenantData>>

    /**
     * 提供用户id，查询公司下所属租户列表
     *
     * @param tenantId 租户id
     * @param userId 用户id
     * @return 租户信息列表
     */
    fun getTenantByUserId(tenantId: Long, userId: Long): UserCenterResponse<List<TenantData>>
}
