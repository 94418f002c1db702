/*
 * Fetches tenant data from the user center and returns it as UserCenterResponse values. The id and
 * query lookups hand RestTemplateHelper a label and a lambda that performs the GET, and cache
 * results under the method name plus arguments. The by-user lookup makes no REST call here; it
 * derives tenants from UserCenterUserService.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterHelper
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

import org.springframework.cache.annotation.Cacheable
import org.springframework.core.ParameterizedTypeReference
import org.springframework.stereotype.Service
import org.springframework.web.util.UriComponentsBuilder

@Service
class UserCenterTenantServiceImpl(
    private val restTemplateHelper: RestTemplateHelper,
    private val userCenterUserService: UserCenterUserService
) : UserCenterTenantService {

    /**
     * 提供租户id，获取租户信息
     *
     * @param tenantId 租户id
     * @return 租户信息
     */
    @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + #root.args[0]")
    override fun getTenantByTenantId(tenantId: Long): UserCenterResponse<TenantData> {
        // {tenantId} is a URI template variable filled from the vararg below; with the cache key
        // above, tenant 12 is cached as getTenantByTenantId12.
        val subUrl: String = "/api/global/v2/tenants/{tenantId}"
        return restTemplateHelper.getWithExceptionDeal("getTenantByTenantId") {
            restTemplateHelper.getFromPaasForUserCenter(
                subUrl, object : ParameterizedTypeReference<UserCenterResponse<TenantData>>() {}, *arrayOf(tenantId)
            )
        }
    }

    /**
     * 提供租户请求参数，获取租户信息列表
     *
     * @param tenantId 租户id
     * @param param 租户请求参数
     * @return 租户信息列表
     */
    @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + #root.args[0] + #root.args[1]")
    override fun getTenantByParam(tenantId: Long, param: TenantQueryParam): UserCenterResponse<UserCenterList<TenantData>> {
        val subUrl: String = "/api/global/v2/tenants"
        // A null status becomes 1 on the caller's own param object, so the caller sees the change
        // afterwards.
        if(param.status == null) param.status = 1
        val builder = UriComponentsBuilder.fromPath(subUrl)
        UserCenterHelper.dealParam(getTenantQueryParamMap(param), builder)
        // Page and row go to the helper, and the string it passes in as it is appended to the path
        // built from the query map.
        return restTemplateHelper.getListWithExceptionDeal("getTenantByParam", param.page, param.row) {
            restTemplateHelper.getFromPaas(
                builder.build().toString() + it, object :
                    ParameterizedTypeReference<UserCenterResponse<UserCenterList<TenantData>>>() {}, *arrayOf(tenantId)
            )
        }
    }
    /**
     * Maps TenantQueryParam fields to their query names; values may be null, and how nulls are
     * treated is left to UserCenterHelper.dealParam.
     */
    private fun getTenantQueryParamMap(param: TenantQueryParam): Map<String, Any?> {
        return mapOf(
            "accountId" to param.accountId,
            "companyId" to param.companyId,
            "startDate" to param.startDate,
            "endDate" to param.endDate,
            "sheets" to param.sheets,
            "status" to param.status,
            "tenantCode" to param.tenantCode,
            "tenantId" to param.tenantId,
            "tenantIds" to param.tenantIds,
            "tenantName" to param.tenantName,
            "tenantNameEqual" to param.tenantNameEqual,
            "thisIsHost" to param.thisIsHost,
            "userId" to param.userId,
            "withExtendParams" to param.withExtendParams,
            "sort" to param.sort
        )
    }

    /**
     * 提供用户id，查询公司下所属租户列表
     *
     * @param tenantId 租户id
     * @param userId 用户id
     * @return 租户信息列表
     */
    override fun getTenantByUserId(tenantId: Long, userId: Long): UserCenterResponse<List<TenantData>> {
        // This call is not cached: each call queries the user with modules null and reads the
        // user's currentOrgs.
        val response = userCenterUserService.getUserByUserId(tenantId, userId, null)
        // Code "1" means success; any other code and its message are passed through with a null
        // result.
        return if ("1" == response.code) {
            // A null result or null currentOrgs gives an empty list; distinct drops entries equal
            // under TenantData's equals, such as two orgs reporting one tenant.
            val tenantDataList = response.result?.currentOrgs?.map {
                TenantData(it.tenantId, it.tenantName, it.tenantCode) }?.distinct() ?: emptyList()
            UserCenterResponse("1", "成功", tenantDataList)
        } else UserCenterResponse(response.code, response.message, null)
    }
}
