/*
 * Wraps calls to the user-center controller. The two user lookups fetch the same user record and
 * reduce it to an Either, with a fixed left message whenever the needed part is null or empty. The
 * company-name lookup and the terminal-switch check pass the controller's answer back with no
 * check of its code. No state is kept beyond the logger, so the methods can be called in any
 * order.
 */
package com.calnelor.seller.config.client

import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData

import io.vavr.control.Either

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component

@Component
class UserCenterService(
        private val userCenterController: UserCenterController
) {

    private val log: Logger = LoggerFactory.getLogger(UserCenterService::class.java)

    fun getOrgIdList(tenantId: Long, userId: Long, token: String?, modules: String?): Either<String, List<Long>> {
        // A null result or currentOrgs, or an empty list, gives the left message; nulls are
        // dropped only after the emptiness check, so currentOrgs with orgIds [null, null] gives
        // Right of an empty list.
        return userCenterController.getUserByUserId(tenantId, userId, token, modules).result
                ?.currentOrgs?.map { it.orgId }?.takeIf { it.isNotEmpty() }?.let { Either.right(it.filterNotNull()) }
                ?: Either.left("获取用户组织权限失败")
    }

    fun getCompanyList(tenantId: Long, userId: Long, token: String?, modules: String?): Either<String, List<OrgData>> {
        // The parent companies are returned unfiltered; a null or empty list gives the left
        // message.
        return userCenterController.getUserByUserId(tenantId, userId, token, modules).result
                ?.parentCompanies?.takeIf { it.isNotEmpty() }?.let { Either.right(it) }
                ?: Either.left("获取用户权限公司列表失败")
    }

    fun getCompanyInfoByCompanyName(tenantId: Long, companyName: String): UserCenterResponse<UserCenterList<OrgData>> {
        val orgQueryParam = OrgQueryParam()
        orgQueryParam.companyNameEqual = companyName //公司组织名称
        orgQueryParam.status = 1 //有效组织数据查询
        orgQueryParam.row = 100 //获取100条数据
        // The response is returned as is, so callers must check its code themselves.
        return userCenterController.getOrgByParams(tenantId, orgQueryParam)
    }

    fun checkCompanyTerminalSwitch(taxNo: String, groupId: Long): String? {
        log.info("获取公司终端鉴权开关: $taxNo, $groupId")
        // A null result gives null; any other result becomes its toString.
        return userCenterController.getTerminalSwitch(groupId, taxNo).result
                ?.toString()
    }
}
