/*
 * Implements the general lookups. It reads the current user from the user-info holder and the
 * access token from the security context, then calls the user-center client for companies or the
 * device config service for devices. The results go through the common converter. Failures are
 * returned on the left side of Either, not thrown.
 */
package com.calnelor.seller.config.services

import com.calnelor.seller.config.converters.CommonConverter
import com.calnelor.seller.config.infrastructure.client.UserCenterService
import com.calnelor.seller.config.models.CompanyData
import com.calnelor.seller.config.models.DeviceData
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import com.calnelor.xplatsecurity.domain.ContextHolder
import com.calnelor.xplatsecurity.domain.UserContext

import io.vavr.control.Either

import org.springframework.stereotype.Service

/**
 *@description 通用服务
 **/
@Service
class GeneralServiceImpl(
        private val userCenterService: UserCenterService,
        private val userInfoHolder: UserInfoHolder<UserInfo>,
        private val commonConverter: CommonConverter,
        private val configDeviceService: ConfigDeviceService,
        private val contextHolder: ContextHolder<UserContext>) : GeneralService {

    /**
     * 根据用户信息获取用户可授权企业信息
     *  @return 用户权限内公司信息
     * */
    override fun queryPermittedCompanies(): Either<String, MutableList<CompanyData>> {
        val userId = userInfoHolder.get().userId
        val tenantId = userInfoHolder.get().groupId
        // The token is null when no security context is set, and it is passed on unchanged in that
        // case.
        val token = contextHolder.get()?.accessToken
        val modules = userInfoHolder.get().modules
        val result = userCenterService.getCompanyList(tenantId, userId, token, modules)
        // A left result carries the user-center error message to the caller as it is; only a right
        // result is converted.
        if (result.isLeft) {
            return Either.left(result.left)
        }
        return Either.right(commonConverter.convert(result.get()))
    }


    /**
     * 根据企业税号查找终端信息
     * */
    override fun queryPermittedDevices(taxNo: String): Either<String, List<DeviceData>> {
        val response = configDeviceService.queryDeviceByTaxNo(taxNo)
        // Any device lookup failure is replaced by one fixed message, so the underlying cause is
        // not passed on.
        if (response.isLeft) {
            return Either.left("获取设备失败")
        }
        // Null entries in the device list are dropped before conversion.
        return Either.right(commonConverter.convertDevice(response.get()
                .filterNotNull()))
    }

}
