package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserOnlyBaseData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserQueryParam

/**
 * 用户服务
 */
interface UserCenterUserService {

    /**
     * 提供用户ID，获取用户信息
     *
     * @param tenantId 租户id
     * @param userId 用户ID
     * @return 用户信息
     */
    fun getUserByUserId(tenantId: Long, userId: Long, modules: String?): UserCenterResponse<UserData>

    /**
     * 提供用户请求参数，获取分页用户列表
     *
     * @param param 用户请求参数
     * @param tenantId 租户id
     * @return 用户列表
     */
    fun getUserByParam(tenantId: Long, param: UserQueryParam): UserCenterResponse<UserCenterList<UserData>>


    /**
     * 根据用户账号名查询用户信息
     *
     * @param param 用户请求参数
     * @param tenantId 租户id
     * @return 用户列表
     */
    fun getUserByAccountName(tenantId: Long, param: UserQueryParam): UserCenterResponse<UserCenterList<UserData>>


    /**
     * 提供用户ID，获取用户信息
     *
     * @param tenantId 租户id
     * @param userId 用户ID
     * @return 用户信息
     */
    fun getUserOnlyBaseDataByUserId(tenantId: Long, userId: Long, modules: String?): UserCenterResponse<UserOnlyBaseData>
}
