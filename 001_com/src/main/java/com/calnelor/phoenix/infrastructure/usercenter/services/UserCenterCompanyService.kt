package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyResourceBound
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyResourceBoundQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageData
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

/**
 * 用户中心--企业信息子系统
 */
interface UserCenterCompanyService {

    /**
     * 通过ID获取企业信息
     */
    fun getCompanyById(
            tenantId: Long,
            companyId: Long
    ): UserCenterResponse<CompanyData>

    /**
     * 通过taxNo获取企业信息
     */
    fun getCompanyByTaxNo(
            tenantId: Long,
            taxNo: String
    ): UserCenterResponse<CompanyData>

    /**
     * 查询企业信息
     */
    fun getCompanyByParam(
            tenantId: Long,
            param: CompanyQueryParam
    ): UserCenterResponse<UserCenterList<CompanyData>>

    /**
     * 查询终端开关
     */
    fun getTerminalSwitch(
            tenantId: Long,
            taxNo: String
    ): UserCenterResponse<Int>

    /**
     * 查询企业服务包
     */
    fun getCompanyServicePackageByParam(
            tenantId: Long,
            param: CompanyServicePackageQueryParam
    ): UserCenterResponse<UserCenterList<CompanyServicePackageData>>

    /**
     * 查询设备开关
     */
    fun getDeviceSwitch(
            tenantId: Long,
            taxNo: String
    ): UserCenterResponse<Int>

    /**
     * 校验企业资源绑定关系
     */
    fun checkCompanyResourceBound(
            tenantId: Long,
            param: CompanyResourceBoundQueryParam
    ): UserCenterResponse<List<CompanyResourceBound>>

    /**
     * 清除企业资源绑定关系缓存
     */
    fun clearResourceBoundCache(): UserCenterResponse<Long>

}
