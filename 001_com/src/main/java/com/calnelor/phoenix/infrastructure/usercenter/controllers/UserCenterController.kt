/*
 * Serves the user-center API by handing each request to a company, org, user or tenant service and
 * returning that service's response unchanged. Most methods run the service call inside
 * measureTimeMillis. When the elapsed milliseconds exceed dingDingConfig.warningTime, they send a
 * markdown warning through dingDingUtils with a route label, the threshold, the measured time, a
 * key value and request details. Only the service call is timed, so building and sending the
 * warning adds nothing to the figure it reports. The methods from getUserMultiScaleOrgIdMap to the
 * end skip timing and return the delegated result directly, and the controller keeps no mutable
 * state between requests.
 */
package com.calnelor.phoenix.infrastructure.usercenter.controllers

import com.calnelor.phoenix.infrastructure.usercenter.api.UserCenterApi
import com.calnelor.phoenix.infrastructure.usercenter.core.MsApiV1InfrastructureUserCenter
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyResourceBound
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyResourceBoundQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageData
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.ExtensionsDto
import com.calnelor.phoenix.infrastructure.usercenter.model.ExtensionsParam
import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserCompanyData
import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserOrgData
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDataForDataCompletion
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDetaiDTO
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthByUserIdRequest
import com.calnelor.phoenix.infrastructure.usercenter.model.UserAuthData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserOnlyBaseData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterCompanyService
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgJService
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgService
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterTenantService
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterUserJService
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterUserService
import com.calnelor.seller.config.config.DingDingConfig
import com.calnelor.seller.config.services.ConfigCompanyService
import com.calnelor.seller.config.util.DingDingUtils
import com.calnelor.seller.config.util.JsonUtils
import kotlin.system.measureTimeMillis
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestHeader
import org.springframework.web.bind.annotation.RequestParam

/**
 * Constructor-injected collaborators: the four usercenter services and the two J services handle
 * the lookups, configCompanyService backs only getCompanyBySubOrgId, and dingDingConfig with
 * dingDingUtils supply the threshold and the warning channel read by every timed method.
 */
@MsApiV1InfrastructureUserCenter
class UserCenterController(
    private val userCenterCompanyService: UserCenterCompanyService,
    private val userCenterOrgService: UserCenterOrgService,
    private val userCenterUserService: UserCenterUserService,
    private val userCenterTenantService: UserCenterTenantService,
    private val configCompanyService: ConfigCompanyService,
    val dingDingConfig: DingDingConfig,
    val dingDingUtils: DingDingUtils,
    private val userCenterOrgJService: UserCenterOrgJService,
    private val userCenterUserJService: UserCenterUserJService
) : UserCenterApi {
    override fun getCompanyById(@PathVariable("tenantId") tenantId: Long, @PathVariable("companyId") companyId: Long): UserCenterResponse<CompanyData> {
        // Declared without an initializer and assigned inside the lambda. This compiles because
        // measureTimeMillis is inline with a contract saying its block runs exactly once, so
        // response is definitely assigned before the return. If the service throws, the exception
        // propagates out of measureTimeMillis, no warning is sent and nothing is returned.
        var response: UserCenterResponse<CompanyData>
        var time = measureTimeMillis {
            response = userCenterCompanyService.getCompanyById(tenantId, companyId)
        }
        // The comparison is strict. With warningTime 3000, a call taking exactly 3000 ms sends
        // nothing, while one taking 3001 ms sends a warning. The response is already held at this
        // point, so the warning step runs only after the service has answered.
        if (time > dingDingConfig.warningTime)
            // Arguments run in this order: route label, message with threshold and elapsed time, a
            // key value, a detail value and an empty last value. Here the company id is the key,
            // and the tenant id with a tenant prefix is the detail. The label's byTaxNum=false
            // separates this route from the tax-number lookup below.
            dingDingUtils.sendMsgMarkDownWarn("/api/global/v2/companies/${companyId}?byTaxNum=false", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", companyId.toString(), "租户id:${tenantId}", "")
        return response
    }

    override fun getCompanyByTaxNo(@PathVariable("tenantId") tenantId: Long, @PathVariable("taxNo") taxNo: String): UserCenterResponse<CompanyData> {
        var response: UserCenterResponse<CompanyData>
        var time = measureTimeMillis {
            response = userCenterCompanyService.getCompanyByTaxNo(tenantId, taxNo)
        }
        if (time > dingDingConfig.warningTime)
            // Same pattern as getCompanyById, but the tax number is both part of the label and the
            // key, and the label carries byTaxNum=true.
            dingDingUtils.sendMsgMarkDownWarn("/api/global/v2/companies/${taxNo}?byTaxNum=true", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", taxNo, "租户id:${tenantId}", "")
        return response
    }

    override fun getOrgById(@PathVariable("tenantId") tenantId: Long, @PathVariable("orgId") orgId: Long): UserCenterResponse<OrgData> {
        var response: UserCenterResponse<OrgData>
        var time = measureTimeMillis {
            response = userCenterOrgService.getOrgById(tenantId, orgId)
        }
        if (time > dingDingConfig.warningTime)
            // The label embeds the actual tenant id in the path, and the org id is the key.
            dingDingUtils.sendMsgMarkDownWarn("/api/${tenantId}/v2/orgs/${orgId}", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", orgId.toString(), "租户id:${tenantId}", "")
        return response
    }

    override fun getOrgByCode(@PathVariable("tenantId") tenantId: Long, @PathVariable("orgCode") orgCode: String): UserCenterResponse<OrgData> {
        var response: UserCenterResponse<OrgData>
        var time = measureTimeMillis {
            // The tenant id is passed as a string, followed by the literals false and true. The
            // warning label below records the same pair as byTenantCode=false and byOrgCode=true,
            // with the org code as the key.
            response = userCenterOrgService.getOrgByOrgKeyAndTenantKey(tenantId.toString(), orgCode, false, true)
        }
        if (time > dingDingConfig.warningTime)
            dingDingUtils.sendMsgMarkDownWarn("/api/${tenantId}/v2/orgs/${orgCode}?byTenantCode=false&byOrgCode=true", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", orgCode, "租户id:${tenantId}", "")
        return response
    }

    override fun getCompanyBySubOrgId(@PathVariable("tenantId") tenantId: Long, @PathVariable("subOrgId") subOrgId: Long): UserCenterResponse<OrgData> {
        var response: UserCenterResponse<OrgData>
        var time = measureTimeMillis {
            // Unlike the other timed methods, the envelope is built here. The result of
            // configCompanyService.getCompanyBySubOrgId, called with subOrgId first and tenantId
            // second, becomes the third argument of a UserCenterResponse whose first argument is
            // "1" and second is null.
            response = UserCenterResponse("1", null, configCompanyService.getCompanyBySubOrgId(subOrgId, tenantId))
        }
        if (time > dingDingConfig.warningTime)
            dingDingUtils.sendMsgMarkDownWarn("/api/${tenantId}/v2/orgs/${subOrgId}", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", subOrgId.toString(), "租户id:${tenantId}", "")
        return response
    }

    override fun getOrgByParams(@PathVariable("tenantId") tenantId: Long, @RequestBody param: OrgQueryParam): UserCenterResponse<UserCenterList<OrgData>> {
        var response: UserCenterResponse<UserCenterList<OrgData>>
        var time = measureTimeMillis {
            response = userCenterOrgService.getOrgByParams(tenantId, param)
        }
        if (time > dingDingConfig.warningTime)
            // The query object is serialized with JsonUtils only inside this branch, so the JSON
            // cost is paid only on slow calls; the tenant id is the key.
            dingDingUtils.sendMsgMarkDownWarn("/api/${tenantId}/v2/orgs", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), JsonUtils.writeObjectToFastJson(param), "")
        return response
    }

    override fun getOrgByTaxNum(@PathVariable("tenantId") tenantId: Long, @PathVariable("taxNo") taxNo: String): UserCenterResponse<List<OrgDetaiDTO>> {
        var response: UserCenterResponse<List<OrgDetaiDTO>>
        var time = measureTimeMillis {
            response = userCenterOrgService.getOrgByTaxNum(tenantId, taxNo)
        }
        if (time > dingDingConfig.warningTime)
            // The tenant id is the key and the tax number the detail, and the label shows the tax
            // number as a query parameter.
            dingDingUtils.sendMsgMarkDownWarn("/api/global/v2/orgs/by-taxnum?taxNum=${taxNo}", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), taxNo, "")
        return response
    }

    override fun getOrgByTenantId(@PathVariable("tenantId") tenantId: Long): UserCenterResponse<List<OrgData>> {
        var response: UserCenterResponse<List<OrgData>>
        var time = measureTimeMillis {
            response = userCenterOrgService.getOrgByTenantId(tenantId)
        }
        if (time > dingDingConfig.warningTime)
            // The call has no input besides the tenant id, so it fills both key and detail.
            dingDingUtils.sendMsgMarkDownWarn("/api/global/v2/orgs/query", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), tenantId.toString(), "")
        return response
    }

    override fun getTenantByParam(@PathVariable("tenantId") tenantId: Long, @RequestBody param: TenantQueryParam): UserCenterResponse<UserCenterList<TenantData>> {
        var response: UserCenterResponse<UserCenterList<TenantData>>
        var time = measureTimeMillis {
            response = userCenterTenantService.getTenantByParam(tenantId, param)
        }
        if (time > dingDingConfig.warningTime)
            // The serialized TenantQueryParam is the detail and the tenant id both the label's
            // path value and the key.
            dingDingUtils.sendMsgMarkDownWarn("/api/global/v2/tenants/${tenantId}", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), JsonUtils.writeObjectToFastJson(param), "")
        return response
    }

    override fun getTenantByTenantId(@PathVariable("tenantId") tenantId: Long): UserCenterResponse<TenantData> {
        var response: UserCenterResponse<TenantData>
        var time = measureTimeMillis {
            response = userCenterTenantService.getTenantByTenantId(tenantId)
        }
        if (time > dingDingConfig.warningTime)
            // Only the tenant id is available, so the detail is an empty string.
            dingDingUtils.sendMsgMarkDownWarn("/api/global/v2/tenants/${tenantId}", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), "", "")

        return response
    }

    override fun getUserByParam(@PathVariable("tenantId") tenantId: Long, @RequestBody param: UserQueryParam): UserCenterResponse<UserCenterList<UserData>> {
        var response: UserCenterResponse<UserCenterList<UserData>>
        var time = measureTimeMillis {
            response = userCenterUserService.getUserByParam(tenantId, param)
        }
        if (time > dingDingConfig.warningTime)
            // Same shape as getOrgByParams: tenant id as key, the serialized UserQueryParam as
            // detail.
            dingDingUtils.sendMsgMarkDownWarn("/api/${tenantId}/v2/users", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), JsonUtils.writeObjectToFastJson(param), "")

        return response
    }

    override fun getUserByUserId(@PathVariable("tenantId") tenantId: Long, @PathVariable("userId") userId: Long,
                        @RequestHeader("x-access-token") token: String?,
                        @RequestParam("modules") modules: String?): UserCenterResponse<UserData> {
        var response: UserCenterResponse<UserData>
        var time = measureTimeMillis {
            // The modules value is forwarded to the user service as received. In the warning
            // detail it is rendered through a string template, so an absent parameter appears as
            // modules=null.
            response = userCenterUserService.getUserByUserId(tenantId, userId, modules)
        }

        if (time > dingDingConfig.warningTime)
            dingDingUtils.sendMsgMarkDownWarn("/api/${tenantId}/v2/users/${userId}?extraInfo=536", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), "modules=${modules}", "")

        return response
    }

    /**
     * 根据租户id和公司名称获取公司信息
     *
     * @param tenantId 租户id
     * @param param 查询参数
     * @return 公司信息列表
     */
    override fun getCompanyByParam(@PathVariable("tenantId") tenantId: Long, @RequestBody param: CompanyQueryParam): UserCenterResponse<UserCenterList<CompanyData>> {
        var response: UserCenterResponse<UserCenterList<CompanyData>>
        val time: Long = measureTimeMillis {
            response = userCenterCompanyService.getCompanyByParam(tenantId, param)
        }
        if (time > dingDingConfig.warningTime)
            // The serialized CompanyQueryParam is the detail and the tenant id the key, as in the
            // other query-object methods.
            dingDingUtils.sendMsgMarkDownWarn("/api/{tenantId}/v2/companies", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), JsonUtils.writeObjectToFastJson(param), "")
        return response
    }

    /**
     * 根据租户id和税号获取终端开关
     *
     * @param tenantId 租户id
     * @param taxNo 税号
     * @return 终端开关
     */
    override fun getTerminalSwitch(@PathVariable("tenantId") tenantId: Long, @PathVariable("taxNo") taxNo: String): UserCenterResponse<Int> {
        var response: UserCenterResponse<Int>
        val time = measureTimeMillis {
            response = userCenterCompanyService.getTerminalSwitch(tenantId, taxNo)
        }
        if (time > dingDingConfig.warningTime)
            // The tenant id is the key and the tax number the detail. The Int result is returned
            // exactly as the company service built it.
            dingDingUtils.sendMsgMarkDownWarn("/api/${tenantId}/v2/terminal/${taxNo}?byTaxNum=true", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), taxNo, "")
        return response
    }

    /**
     * 根据租户id和查询参数获取公司服务包
     *
     * @param tenantId 租户id
     * @param param 查询参数
     * @return 公司服务包列表
     */
    override fun getCompanyServicePackageByParam(@PathVariable("tenantId") tenantId: Long, @RequestBody param: CompanyServicePackageQueryParam): UserCenterResponse<UserCenterList<CompanyServicePackageData>> {
        var response: UserCenterResponse<UserCenterList<CompanyServicePackageData>>
        val time = measureTimeMillis {
            response = userCenterCompanyService.getCompanyServicePackageByParam(tenantId, param)
        }
        if (time > dingDingConfig.warningTime)
            // Tenant id as key, serialized package query as detail.
            dingDingUtils.sendMsgMarkDownWarn("/api/global/v2/companies/packages", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), JsonUtils.writeObjectToFastJson(param), "")
        return response
    }

    override fun getTenantByUserId(@PathVariable("tenantId") tenantId: Long, @PathVariable("userId") userId: Long): UserCenterResponse<List<TenantData>> {
        var response: UserCenterResponse<List<TenantData>>
        val time = measureTimeMillis {
            response = userCenterTenantService.getTenantByUserId(tenantId, userId)
        }
        if (time > dingDingConfig.warningTime)
            // The tenant id is the key and the user id the detail, and the service result is a
            // plain list rather than a UserCenterList.
            dingDingUtils.sendMsgMarkDownWarn("/api/{tenantId}/v2/users/{userId}?extraInfo=536", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), userId.toString(), "")
        return response
    }

    override fun getExtensionsByTax(@PathVariable("tenantId") tenantId: Long, @RequestBody extensionsParam: ExtensionsParam): UserCenterResponse<List<ExtensionsDto>> {
        var response: UserCenterResponse<List<ExtensionsDto>>
        val time = measureTimeMillis {
            response = userCenterOrgService.getExtensionsByTax(tenantId, extensionsParam)
        }
        if (time > dingDingConfig.warningTime)
            // Extension lookups go to the org service even though the request is keyed by tax
            // data. The serialized ExtensionsParam is the detail.
            dingDingUtils.sendMsgMarkDownWarn("api/{tenantId}/v2/orgs/extensions/query", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), JsonUtils.writeObjectToFastJson(extensionsParam), "")
        return response
    }

    override fun getUserByAccountName(@PathVariable("tenantId") tenantId: Long, @RequestBody userQueryParam: UserQueryParam): UserCenterResponse<UserCenterList<UserData>> {
        var response: UserCenterResponse<UserCenterList<UserData>>
        val time = measureTimeMillis {
            response = userCenterUserService.getUserByAccountName(tenantId, userQueryParam)
        }
        if (time > dingDingConfig.warningTime)
            // The accountName read from the query object is the key, and the whole object
            // serialized is the detail.
            dingDingUtils.sendMsgMarkDownWarn("api/global/v2/users?accountName=", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", userQueryParam.accountName, JsonUtils.writeObjectToFastJson(userQueryParam), "")

        return response
    }

    override fun getCompanyByUserId(@PathVariable("tenantId") tenantId: Long, @PathVariable("userId") userId: Long): UserCenterResponse<UserData> {
        var response: UserCenterResponse<UserData>
        val time = measureTimeMillis {
            // Reuses the user lookup with modules set to null, so this returns the same UserData
            // shape as getUserByUserId rather than a company type. The user id fills both key and
            // detail of any warning.
            response = userCenterUserService.getUserByUserId(tenantId, userId, null)
        }
        if (time > dingDingConfig.warningTime)
            dingDingUtils.sendMsgMarkDownWarn("api/global/v2/users/", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", userId.toString(), userId.toString(), "")
        return response
    }

    /**
     * 根据租户id和查询参数获取公司资源绑定信息
     *
     * @param tenantId 租户id
     * @param param 查询参数
     * @return 公司资源绑定列表
     */
    override fun queryResourceBound(@PathVariable("tenantId") tenantId: Long, @RequestBody param: CompanyResourceBoundQueryParam): UserCenterResponse<List<CompanyResourceBound>> {
        var response: UserCenterResponse<List<CompanyResourceBound>>
        val time = measureTimeMillis {
            // Delegates to checkCompanyResourceBound. The tenant id is both key and detail, so the
            // query object does not appear in the warning.
            response = userCenterCompanyService.checkCompanyResourceBound(tenantId, param)
        }
        if (time > dingDingConfig.warningTime)
            dingDingUtils.sendMsgMarkDownWarn("/api/global/v2/company/queryResourceBound", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", tenantId.toString(), tenantId.toString(), "")

        return response
    }

    override fun clearResourceBound(): UserCenterResponse<Long> {
        var response: UserCenterResponse<Long>
        val time = measureTimeMillis {
            // Takes no input and returns the result of clearing the resource-bound cache in a Long
            // envelope. A slow clear sends a warning with empty key and detail.
            response = userCenterCompanyService.clearResourceBoundCache()
        }
        if (time > dingDingConfig.warningTime)
            dingDingUtils.sendMsgMarkDownWarn("/api/global/clearResourceBound", "耗时大于${dingDingConfig.warningTime}ms,本次耗时:${time}ms", "", "", "")

        return response
    }

    override fun getUserMultiScaleOrgIdMap(@PathVariable("tenantId") tenantId: Long, @PathVariable("userId") userId: Long, @RequestParam("modules") modules: String?): UserCenterResponse<MultiScaleUserOrgData> {
        // From here to the end, calls are delegated without measureTimeMillis, so slowness on
        // these routes never triggers a warning; this one passes tenantId and userId to the org J
        // service.
        return userCenterOrgJService.getUserMultiScaleOrgIdMap(tenantId, userId)
    }

    override fun getUserMultiScaleCompanyList(
        @PathVariable("tenantId") tenantId: Long, @PathVariable("userId") userId: Long,
        @RequestParam("modules") modules: String?): UserCenterResponse<List<MultiScaleUserCompanyData>> {
        // Same inputs as the method above but a different J-service method, returning a list of
        // company entries instead of a map-shaped object.
        return userCenterOrgJService.getUserMultiScaleCompanyList(tenantId, userId)
    }

    override fun getUserOnlyBaseDataByUserId(
        @PathVariable("tenantId") tenantId: Long,
        @PathVariable("userId") userId: Long,
        @RequestParam("modules") modules: String?): UserCenterResponse<UserOnlyBaseData> {
        // This route goes to the non-J user service, and here modules is forwarded with the tenant
        // and user ids.
        return userCenterUserService.getUserOnlyBaseDataByUserId(tenantId, userId, modules)
    }

    override fun getOrgByOrgCodeOrCompanyId(
        @PathVariable("tenantId") tenantId: Long,
        @RequestParam(value = "companyId", required = false) companyId: Long?,
        @RequestParam(value = "orgCode", required = false) orgCode: String?,
        @RequestParam(value = "orgId", required = false)  orgId: Long?): UserCenterResponse<OrgDataForDataCompletion> {
        // All three query parameters are optional and reach the service as given, including nulls.
        // Which of companyId, orgCode or orgId drives the lookup, and what happens when all are
        // absent, is up to getOrgDataForDataCompletion.
        return userCenterOrgJService.getOrgDataForDataCompletion(tenantId, companyId, orgCode, orgId)
    }

    override fun getUserOrgAllParentCompanies(@PathVariable("tenantId") tenantId: Long,
                                              @PathVariable("userId") userId: Long,
                                              @RequestParam("modules") modules: String?): UserCenterResponse<List<MultiScaleUserCompanyData>> {
        // Returns the same MultiScaleUserCompanyData list type as getUserMultiScaleCompanyList,
        // but from a separate J-service method.
        return userCenterOrgJService.getUserOrgAllParentCompanies(tenantId, userId)
    }

    override fun getUserAuthByUserId(@PathVariable("tenantId") tenantId: Long, @RequestBody param: UserAuthByUserIdRequest): UserCenterResponse<UserAuthData> {
        // The request body goes to the user J service along with the tenant id, and the envelope
        // it builds is returned unchanged.
        return userCenterUserJService.getUserAuthByUserId(tenantId, param)
    }
}
