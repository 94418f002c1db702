/*
 * Wraps user-center calls: it resolves a user's current organisations and parent companies,
 * searches active organisations by company name or tax number, and reads a company's terminal and
 * device authentication switches. Both user lookups call getUserByUserId and turn a null result, a
 * null list or an empty list into Either.left with a fixed message, so callers branch on left or
 * right instead of null. In getOrgIdList the emptiness check runs before filterNotNull, so orgs
 * whose ids are all null give Either.right of an empty list. The two searches return the raw
 * response unchecked.
 */
package com.calnelor.seller.config.infrastructure.client

import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterCompanyService
import com.calnelor.seller.config.config.ConfigTerminalProperties
import io.vavr.control.Either
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component

/**
 * 用户中心接口查询
 */
@Component
class UserCenterService(
       private val userCenterController: UserCenterController,
       private val userCenterCompanyService: UserCenterCompanyService,
       private val configTerminalProperties: ConfigTerminalProperties
)  {
    private val log: Logger = LoggerFactory.getLogger(UserCenterService::class.java)

    /**
     * 获取用户当前组织ID列表
     */
    fun getOrgIdList(tenantId: Long, userId: Long,token: String?,modules:String?): Either<String, List<Long>> =
            userCenterController.getUserByUserId(tenantId, userId, token, modules)
                    .result?.let { userData ->
                        userData.currentOrgs?.map { it.orgId }
                                ?.takeIf { list -> list.isNotEmpty() }?.run { Either.right(this.filterNotNull()) }
                    } ?: Either.left("获取用户组织权限失败")

    /**
     * Returns the parent companies list unchanged inside Either.right; unlike getOrgIdList, no
     * null filtering is applied.
     */
    fun getCompanyList(tenantId: Long, userId: Long, token: String?,modules:String?): Either<String, List<OrgData>> =
            userCenterController.getUserByUserId(tenantId, userId, token, modules)
                    .result?.let { userData ->
                        userData.parentCompanies?.takeIf { it.isNotEmpty() }
                                            ?.run { Either.right(this) }
                    } ?: Either.left("获取用户权限公司列表失败")

    /**
     * Searches by exact company name with status 1 and row 100; the caller must inspect the
     * returned response itself.
     */
    fun getCompanyInfoByCompanyName(tenantId: Long, companyName: String): UserCenterResponse<UserCenterList<OrgData>>{
        val orgQueryParam = OrgQueryParam()
        orgQueryParam.companyNameEqual = companyName
        orgQueryParam.status = 1
        orgQueryParam.row = 100
        return userCenterController.getOrgByParams(tenantId,orgQueryParam)
    }

    /**
     * Builds the same query as the name search, filtering by tax number instead.
     */
    fun getCompanyInfoByTaxNum(tenantId: Long, taxNum: String): UserCenterResponse<UserCenterList<OrgData>>{
        val orgQueryParam = OrgQueryParam()
        orgQueryParam.taxNum = taxNum
        orgQueryParam.status = 1
        orgQueryParam.row = 100
        return userCenterController.getOrgByParams(tenantId,orgQueryParam)
    }

    /**
     *获取公司终端鉴权开关(UserCenter)
     *
     * @param taxNo 公司税号
     * @return String
     */
    fun checkCompanyTerminalSwitch(taxNo: String, groupId: Long): String? {
        log.info("获取公司终端鉴权开关: $taxNo, $groupId")
        // Returns null when the response has no result; otherwise returns the result's string
        // form.
        return userCenterController.getTerminalSwitch(groupId, taxNo).result?.toString()
    }

    /**
     * 获取公司设备鉴权开关（UserCenter）
     *
     * @param taxNo 公司税号
     * @return String
     */
    fun checkCompanyDeviceSwitch(taxNo: String, groupId: Long): String? {
        log.info("获取公司设备鉴权开关: $taxNo, $groupId")
        // When deviceAuthenticationCheckSwitch is false, "1" is returned without any remote call;
        // any other value queries getDeviceSwitch.
        return when(configTerminalProperties.deviceAuthenticationCheckSwitch) {
           false -> "1"
           else ->  userCenterCompanyService.getDeviceSwitch(groupId, taxNo).result?.toString()
        }
    }
}
