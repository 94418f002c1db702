/*
 * Fetches user records from the remote user center over REST and reshapes them for callers,
 * caching each result in the local cache BSS_EXTERNAL_LOCAL_CACHE. Every lookup sends its URL
 * through RestTemplateHelper.getFromPaas inside one of the helper's exception-handling wrappers.
 * The tenant path value is the tenant id when it is above 1, and "global" otherwise. The full
 * single-user lookup fills missing tenant fields on the user's organizations, then takes the host
 * tenant from UserCenterCompanyService for organizations flagged as not hosted, and finally
 * appends related companies. The full single-user lookup and both list lookups reduce organization
 * types above 2 to 2.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterHelper
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.phoenix.infrastructure.usercenter.model.RestUserData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserOnlyBaseData
import com.calnelor.phoenix.infrastructure.usercenter.model.UserQueryParam
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.cache.annotation.Cacheable
import org.springframework.core.ParameterizedTypeReference
import org.springframework.stereotype.Service
import org.springframework.web.util.UriComponentsBuilder

@Service
class UserCenterUserServiceImpl(private val restTemplateHelper: RestTemplateHelper, private val userCenterCompanyService: UserCenterCompanyService) : UserCenterUserService {

    private val log: Logger = LoggerFactory.getLogger(UserCenterUserServiceImpl::class.java)

    /**
     * The cache key joins method name, tenant id, user id and modules with colons. A call for
     * tenant 5, user 42 and modules "a" is stored under getUserByUserId:5:42:a, and repeat calls
     * are answered from the cache.
     */
    @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + ':' + #root.args[0] + ':' + #root.args[1] + ':' + #root.args[2]")
    override fun getUserByUserId(tenantId: Long, userId: Long, modules: String?): UserCenterResponse<UserData> {

        // extraInfo is fixed at 536 here, while the base-data lookup below sends 0 to the same
        // endpoint. This method appends modules to the query text as given, without encoding it.
        var subUrl = "/api/{tenantId}/v2/users/{userId}?extraInfo=536"
        if (modules != null) {
            subUrl = "$subUrl&modules=$modules"
        }

        // tenantId, or "global" for 0 and 1, and userId are passed after the type reference as
        // values for the {tenantId} and {userId} placeholders, in that order.
        val reply = restTemplateHelper.getWithExceptionDeal(apiName = "getUserInfoByUserId") {
            restTemplateHelper.getFromPaas(subUrl, object : ParameterizedTypeReference<UserCenterResponse<RestUserData>>() {},
                    (if (tenantId > 1) tenantId else "global"), userId
            )
        }
        // A null result leaves data null, and the response still carries the reply's code and
        // message.
        val data = reply.result?.let { sourceData ->
            val tenantId = sourceData.tenantId
            // In this block tenantId is the user's own tenant from the reply, shadowing the method
            // parameter. The compensation below therefore uses the user's tenant, not the
            // requested one.
            val tenantName = sourceData.tenantName
            val tenantCode = sourceData.tenantCode

            //用户组织信息填充租户信息
            val currentOrgs = compensationTenantForOrgData(sourceData.currentOrgs, tenantId, tenantName, tenantCode)
            // Each call returns a new mutable list, so appending related companies later leaves
            // sourceData's lists untouched. The OrgData objects themselves are changed in place.
            val parentCompanies = compensationTenantForOrgData(sourceData.parentCompanies, tenantId, tenantName, tenantCode)

            //补偿跨租户公司的主体租户信息
            val otherTenantCompanyIdList = currentOrgs.filter { it.thisIsHost == false }
                    .map { it.companyId }
                    .plus(parentCompanies.filter { it.thisIsHost == false }.map { it.companyId })
                    .distinct()
                    .filter { it != null && it > 0 }
                    .map { it.toString() }
            // Only organizations whose thisIsHost is exactly false count as cross-tenant; null
            // counts as hosted. Their company ids are merged, deduplicated and limited to positive
            // values. For example, current orgs with companies 7 and 7 plus a parent company 9
            // give ["7", "9"].
            if (otherTenantCompanyIdList.isNotEmpty()) {
                //公司数量不多时逐个查询，否则按公司id列表批量查询
                val companyMap = if (otherTenantCompanyIdList.size <= 10) {
                    // With 10 or fewer ids, each company is fetched by id, so ["7", "9"] makes two
                    // getCompanyById calls. Companies that return no result are left out of the
                    // map.
                    val otherTenantCompanyMap: MutableMap<Long?, CompanyData> = LinkedHashMap()
                    otherTenantCompanyIdList.mapNotNull { it.toLongOrNull() }.forEach {
                        // The company service is called with tenant id 0, not the user's tenant.
                        val otherTenantCompany = userCenterCompanyService.getCompanyById(0, it).result
                        if (otherTenantCompany != null) {
                            otherTenantCompanyMap[otherTenantCompany.companyId] = otherTenantCompany
                        }
                    }
                    otherTenantCompanyMap
                } else {
                    // With 11 or more ids, all of them go in one getCompanyByParam request. A null
                    // result or null content gives an empty map, so every organization keeps its
                    // current tenant fields.
                    val companyQueryParam = CompanyQueryParam()
                    companyQueryParam.companyIds = otherTenantCompanyIdList.mapNotNull { it.toLongOrNull() }
                    val companyResult = userCenterCompanyService.getCompanyByParam(0, companyQueryParam).result
                    companyResult?.content?.associateBy { it.companyId }.orEmpty()
                }

                // An organization whose companyId has no entry in companyMap keeps the tenant
                // fields set by compensationTenantForOrgData.
                currentOrgs.filter { it.thisIsHost == false }.forEach { org ->
                    companyMap[org.companyId]?.let { company ->
                        org.tenantId = company.hostTenantId
                        org.tenantName = company.hostTenantName
                        org.tenantCode = company.hostTenantCode
                    }
                }
                // Parent companies get the same host-tenant replacement as current organizations.
                parentCompanies.filter { it.thisIsHost == false }.forEach { org ->
                    companyMap[org.companyId]?.let { company ->
                        org.tenantId = company.hostTenantId
                        org.tenantName = company.hostTenantName
                        org.tenantCode = company.hostTenantCode
                    }
                }
            }

            // Related companies are appended after compensation, so their tenant fields are not
            // filled or replaced and their orgType is not reduced. The same objects are added to
            // both lists.
            val relatedCompanies = sourceData.relatedCompanies

            (relatedCompanies)?.let {
                currentOrgs.addAll(it)
                parentCompanies.addAll(it)
            }

            // The top-level tenant fields come straight from sourceData; only the organization
            // lists carry the compensated values.
            UserData(
                    sourceData.id,
                    sourceData.userName,
                    sourceData.userCode,
                    sourceData.mobile,
                    sourceData.email,
                    sourceData.username,
                    sourceData.userNumber,
                    sourceData.tenantId,
                    sourceData.tenantName,
                    sourceData.tenantCode,
                    currentOrgs,
                    parentCompanies,
                    sourceData.ticketOpeningTerminal,
                    sourceData.printingEquipment,
                    sourceData.businessExtensionAttribute,
                    sourceData.invoiceType,
                    sourceData.hostCompanies
            )
        }
        return UserCenterResponse(reply.code, reply.message, data)
    }

    /**
     * Spring computes this key before the method body runs. It therefore reflects the query object
     * as the caller passed it, before the status default below is applied. No separators are used,
     * so the key depends on the string form of the arguments.
     */
    @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + #root.args[0] + #root.args[1]")
    override fun getUserByParam(tenantId: Long, param: UserQueryParam): UserCenterResponse<UserCenterList<UserData>> {

        // A missing status defaults to 1, and this change is written into the caller's
        // UserQueryParam object.
        if(param.status == null) {
            param.status = 1
        }

        val subUrl = "/api/{tenantId}/v2/users"

        val uriComponentsBuilder = UriComponentsBuilder.fromPath(subUrl)
        // Only the fields listed in getUserQueryParamMap reach the query string. page and row are
        // passed separately as pageNum and pageSize.
        UserCenterHelper.dealParam(getUserQueryParamMap(param), uriComponentsBuilder)

        // The helper passes in pageParam, which is appended as text after the built path and
        // query. After the call, each returned user's current organizations have orgType above 2
        // reduced to 2; parent companies are not touched here.
        return restTemplateHelper.getListWithExceptionDeal(apiName = "getUserByParam", pageNum = param.page, pageSize = param.row) { pageParam ->
            val urlTemplate = uriComponentsBuilder.build().toString() + pageParam
            restTemplateHelper.getFromPaas(
                urlTemplate, object : ParameterizedTypeReference<UserCenterResponse<UserCenterList<UserData>>>() {},
                    (if (tenantId > 1) tenantId else "global")
            )
        }.also { response ->
            response.result?.content?.forEach { userData ->
                userData.currentOrgs?.forEach { orgData ->
                    dealForOrgType(orgData)
                }
            }
        }
    }

    /**
     * Keys are the query parameter names sent to the user center. Values may be null and are
     * handed to UserCenterHelper.dealParam unchanged.
     */
    private fun getUserQueryParamMap(param: UserQueryParam): Map<String, Any?> {
        return mapOf<String, Any?>(
                Pair("accountId", param.accountId),
                Pair("accountName", param.accountName),
                Pair("accountOptions", param.accountOptions),
                Pair("excludeBoundCurrent", param.excludeBoundCurrent),
                Pair("excludeBoundOrgVirtualNode", param.excludeBoundOrgVirtualNode),
                Pair("orgVirtualNodeId", param.orgVirtualNodeId),
                Pair("roleCode", param.roleCode),
                Pair("roleId", param.roleId),
                Pair("roleIds", param.roleIds),
                Pair("sheets", param.sheets),
                Pair("status", param.status),
                Pair("tenantCode", param.tenantCode),
                Pair("tenantId", param.tenantId),
                Pair("tenantName", param.tenantName),
                Pair("userCode", param.userCode),
                Pair("userEmailAddr", param.userEmailAddr),
                Pair("userId", param.userId),
                Pair("userIds", param.userIds),
                Pair("userName", param.userName),
                Pair("userNumber", param.userNumber),
                Pair("userOptions", param.userOptions),
                Pair("userPhone", param.userPhone),
                Pair("detail", param.detail),
                Pair("sort", param.sort)
        )
    }

    /**
     * A null list yields an empty mutable list, so the caller can filter and append without null
     * checks.
     */
    private fun compensationTenantForOrgData(data: List<OrgData>?, tenantId: Long?, tenantName: String?, tenantCode: String?): MutableList<OrgData> {
        if (data == null) {
            return mutableListOf()
        }
        return data.map {
            // A tenantId of null or 0 takes the user's tenant. For example, an org with tenantId 0
            // under user tenant 8 becomes 8, while an org with tenantId 3 keeps 3.
            if (it.tenantId != null) {
                if (it.tenantId == 0L) {
                    it.tenantId = tenantId
                }
            } else {
                it.tenantId = tenantId
            }

            // Blank names and codes count as missing, so "" or "  " are replaced by the user's
            // tenant name and code.
            if (it.tenantName.isNullOrBlank()) {
                it.tenantName = tenantName
            }

            if (it.tenantCode.isNullOrBlank()) {
                it.tenantCode = tenantCode
            }

            // Every organization that passes through compensation has its type reduced here.
            dealForOrgType(it)

            it
        }.toMutableList()
    }

    /**
     * 组织类型大于 2 的统一按 2 处理
     */
    private fun dealForOrgType(orgData: OrgData) {
        // For example, orgType 5 becomes 2, while 1, 2 and null are left as they are.
        if (orgData.orgType != null && orgData.orgType!! > 2) {
            orgData.orgType = 2
        }
    }

    /**
     * Uses the same key scheme as getUserByParam, and the method-name prefix keeps the two
     * methods' entries apart.
     */
    @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + #root.args[0] + #root.args[1]")
    override fun getUserByAccountName(tenantId: Long, param: UserQueryParam): UserCenterResponse<UserCenterList<UserData>> {

        // This sets userOrgsLazyLoad to true on the caller's object. Unlike getUserByParam, this
        // method leaves status as given.
        param.userOrgsLazyLoad = true

        val subUrl = "/api/{tenantId}/v2/users"

        val uriComponentsBuilder = UriComponentsBuilder.fromPath(subUrl)
        UserCenterHelper.dealParam(getUserQueryParamMap(param), uriComponentsBuilder)

        // Same paged request and orgType reduction as getUserByParam, reported under its own
        // apiName.
        return restTemplateHelper.getListWithExceptionDeal(apiName = "getUserByAccountName", pageNum = param.page,
                pageSize = param.row) { pageParam ->
            val urlTemplate = "${uriComponentsBuilder.build()}$pageParam"
            restTemplateHelper.getFromPaas(
                    urlTemplate, object : ParameterizedTypeReference<UserCenterResponse<UserCenterList<UserData>>>() {},
                    (if (tenantId > 1) tenantId else "global")
            )
        }.also { response ->
            response.result?.content?.forEach { userData ->
                userData.currentOrgs?.forEach { orgData ->
                    dealForOrgType(orgData)
                }
            }
        }
    }

    /**
     * Keyed like getUserByUserId but with this method's name, so full and base-data replies for
     * the same user are cached separately.
     */
    @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + ':' + #root.args[0] + ':' + #root.args[1] + ':' + #root.args[2]")
    override fun getUserOnlyBaseDataByUserId(tenantId: Long, userId: Long, modules: String?): UserCenterResponse<UserOnlyBaseData> {
        // The same endpoint is queried with extraInfo=0 instead of 536.
        var subUrl = "/api/{tenantId}/v2/users/{userId}?extraInfo=0"
        if (modules != null) {
            subUrl = "$subUrl&modules=$modules"
        }

        val reply = restTemplateHelper.getWithExceptionDeal(apiName = "getSimpleUserInfoByUserId") {
            restTemplateHelper.getFromPaas(subUrl, object : ParameterizedTypeReference<UserCenterResponse<RestUserData>>() {},
                    (if (tenantId > 1) tenantId else "global"), userId
            )
        }

        // Only the user's own fields and tenant fields are copied. Current orgs, parent companies,
        // related companies, host companies and the lowercase username field are dropped, and no
        // company lookups are made.
        val data = reply.result?.let {
            UserOnlyBaseData(

                    it.id,
                    it.userName,
                    it.userCode,
                    it.mobile,
                    it.email,
                    it.userNumber,
                    it.tenantId,
                    it.tenantName,
                    it.tenantCode,
                    it.ticketOpeningTerminal,
                    it.printingEquipment,
                    it.businessExtensionAttribute,
                    it.invoiceType
            )
        }
        return UserCenterResponse(reply.code, reply.message, data)
    }

}
