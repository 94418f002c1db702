/*
 * Fetches organization records from a remote user-center service over REST and caps their org type
 * at 2 before returning them. Each public method builds a request path and runs the call inside a
 * restTemplateHelper wrapper named after the operation. The two parameter-query methods share
 * getOrgQueryParamMap and UserCenterHelper.dealParam to turn an OrgQueryParam into query
 * parameters. All results are cached in BSS_EXTERNAL_LOCAL_CACHE, so the cached value already
 * holds the capped org types.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterProperties
import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterHelper
import com.calnelor.phoenix.infrastructure.usercenter.model.ExtensionsDto
import com.calnelor.phoenix.infrastructure.usercenter.model.ExtensionsParam
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDetaiDTO
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse

import org.springframework.cache.annotation.Cacheable
import org.springframework.core.ParameterizedTypeReference
import org.springframework.stereotype.Service
import org.springframework.web.util.UriComponentsBuilder

@Service
open class UserCenterOrgServiceImpl(private val restTemplateHelper: RestTemplateHelper,
                                    private val userCenterProperties: UserCenterProperties) : UserCenterOrgService {

  /**
   * The key concatenates the method name with the string forms of tenantId and param, so two
   * params with equal string forms share one entry.
   */
  @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + #root.args[0] + #root.args[1]")
  override fun getOrgByParams(tenantId: Long, param: OrgQueryParam): UserCenterResponse<UserCenterList<OrgData>> {
    val subUrl = "/api/{tenantId}/v2/orgs"
    // Spring computes the cache key before the body runs, so the key reflects status as passed,
    // even when it was null. This line then writes the default into the caller's object.
    param.status = param.status ?: 1
    val builder = UriComponentsBuilder.fromPath(subUrl)
    val orgQueryParamMap = getOrgQueryParamMap(param)
    UserCenterHelper.dealParam(orgQueryParamMap, builder)
    // The helper receives page and row and passes a string to the lambda, which is appended to the
    // built path. The third argument fills {tenantId}: with globalCheck 1, tenantId 1 becomes
    // "global" and tenantId 5 stays 5.
    val response = restTemplateHelper.getListWithExceptionDeal("getOrgByParams", param.page, param.row) {
      restTemplateHelper.getFromPaas(builder.build().toString() + it,
          object : ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgData>>>() {},
          if(tenantId > userCenterProperties.globalCheck) tenantId else "global")
    }
    // Either result or content may be null, in which case nothing is adjusted.
    response.result?.content?.forEach { dealForOrgType(it) }
    return response
  }

  /**
   * The key is a list of the method name and both arguments rather than a concatenated string.
   */
  @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "{#root.methodName, #root.args[0], #root.args[1]}")
  override fun getOrgById(tenantId: Long, orgId: Long): UserCenterResponse<OrgData> {
    val subUrl = "/api/{tenantId}/v2/orgs/{orgId}"
    // The threshold here is fixed at 1 rather than globalCheck, so tenantId 1 or lower is sent as
    // "global". orgId fills {orgId}.
    val response = restTemplateHelper.getWithExceptionDeal("getOrgById") {
      restTemplateHelper.getFromPaas(subUrl, object : ParameterizedTypeReference<UserCenterResponse<OrgData>>() {},
          if(tenantId > 1L) tenantId else "global",orgId)
    }
    response.result?.let {
      dealForOrgType(it)
    }
    return response
  }

  @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "{#root.methodName, #root.args[0], #root.args[1]}")
  override fun getOrgByTaxNum(tenantId: Long, taxNum: String): UserCenterResponse<List<OrgDetaiDTO>> {
    // The path always targets global, so tenantId only takes part in the cache key.
    val subUrl = "/api/global/v2/orgs/by-taxnum?taxNum=$taxNum"
    val response = restTemplateHelper.getWithExceptionDeal("getOrgByTaxNum") {
      restTemplateHelper.getFromPaas(subUrl,
            object : ParameterizedTypeReference<UserCenterResponse<List<OrgDetaiDTO>>>() {},taxNum)
    }
    response.result?.forEach {
      orgData ->
      val orgTypeInt:Int? = orgData.orgType?.toIntOrNull()
      if(orgTypeInt != null && orgTypeInt > 2) orgData.orgType = "2"
    }

    return response
  }

  @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + #root.args[0]")
  override fun getOrgByTenantId(tenantId: Long): UserCenterResponse<List<OrgData>> {
    // tenantId goes straight into the path, with no switch to "global".
    val subUrl = "/api/$tenantId/v2/orgs/query"
    val response = restTemplateHelper.getWithExceptionDeal("getOrgByTenantId") {
      restTemplateHelper.getFromPaas(subUrl, object : ParameterizedTypeReference<UserCenterResponse<List<OrgData>>>() {})
    }
    response.result?.forEach { dealForOrgType(it) }
    return response
  }


  /**
   * Every field is included, even when null. The keys are the query parameter names handed to
   * dealParam.
   */
  private fun getOrgQueryParamMap(param: OrgQueryParam):Map<String,Any?>{
    return mapOf(
        "accountId" to param.accountId,
        "async" to param.async,
        "companyCode" to param.companyCode,
        "companyId" to param.companyId,
        "companyName" to param.companyName,
        "companyNameEqual" to param.companyNameEqual,
        "companyNo" to param.companyNo,
        "ids" to param.ids,
        "orgId" to param.orgId,
        "orgCode" to param.orgCode,
        "orgName" to param.orgName,
        "orgNameEqual" to param.orgNameEqual,
        "parentId" to param.parentId,
        "parentIds" to param.parentIds,
        "rootOrg" to param.rootOrg,
        "sheets" to param.sheets,
        "status" to param.status,
        "taxNum" to param.taxNum,
        "tenantCode" to param.tenantCode,
        "tenantId" to param.tenantId,
        "tenantName" to param.tenantName,
        "tenantNameEqual" to param.tenantNameEqual,
        "userBoundFront" to param.userBoundFront,
        "userId" to param.userId,
        "userUnBound" to param.userUnBound,
        "withExtendParams" to param.withExtendParams,
        "withIsHost" to param.withIsHost,
        "withNoRootOrg" to param.withNoRootOrg,
        "withUserBoundFlag" to param.withUserBoundFlag,
        "recursive" to param.recursive,
        "sort" to param.sort,
        "orgNameLike" to param.orgNameLike,
        "orgType" to param.orgType
    )
  }

  /**
   * Same flow as getOrgByParams, but the call goes through getPageListWithExceptionDeal with this
   * method's label.
   */
  @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + #root.args[0] + #root.args[1]")
  override fun getPageOrgByParams(tenantId: Long, param: OrgQueryParam): UserCenterResponse<UserCenterList<OrgData>> {
    val subUrl = "/api/{tenantId}/v2/orgs"
    param.status = param.status ?: 1
    val builder = UriComponentsBuilder.fromPath(subUrl)
    val orgQueryParamMap = getOrgQueryParamMap(param)
    UserCenterHelper.dealParam(orgQueryParamMap, builder)
    val response = restTemplateHelper.getPageListWithExceptionDeal("getPageOrgByParams", param.page, param.row) {
      restTemplateHelper.getFromPaas(builder.build().toString() + it,
          object : ParameterizedTypeReference<UserCenterResponse<UserCenterList<OrgData>>>() {},
          if (tenantId > userCenterProperties.globalCheck) tenantId else "global")
    }
    response.result?.content?.forEach { dealForOrgType(it) }
    return response
  }

  @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "{#root.methodName, #root.args[0], #root.args[1], #root.args[2], #root.args[3]}")
  override fun getOrgByOrgKeyAndTenantKey(tenantKey: String, orgKey: String,
                                          isTenantCode:Boolean,isOrgCode:Boolean): UserCenterResponse<OrgData> {
    // tenantKey and orgKey are placed in the path, and the two flags are sent as byTenantCode and
    // byOrgCode. All four arguments take part in the cache key.
    val subUrl = 	"/api/$tenantKey/v2/orgs/$orgKey?byTenantCode=$isTenantCode&byOrgCode=$isOrgCode"
    val response = restTemplateHelper.getWithExceptionDeal("getOrgByStoreNo") {
      restTemplateHelper.getFromPaas(subUrl, object : ParameterizedTypeReference<UserCenterResponse<OrgData>>() {})
    }
    response.result?.let { dealForOrgType(it) }
    return response
  }

  private fun dealForOrgType(orgData: OrgData) {
    // The numeric variant of the cap: 3 or 7 becomes 2, while null, 1 and 2 stay as they are.
    if(orgData.orgType != null && orgData.orgType!! > 2) orgData.orgType = 2
  }

  @Cacheable(cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"], key = "#root.methodName + #root.args[0] + #root.args[1]")
  override fun getExtensionsByTax(tenantId: Long, extensionsParam: ExtensionsParam): UserCenterResponse<List<ExtensionsDto>> {
    val subUrl = "/api/$tenantId/v2/orgs/extensions/query"
    // This is a POST of extensionsParam, but it is wrapped by the same getWithExceptionDeal as the
    // GETs. No org type adjustment is applied to the result.
    val response = restTemplateHelper.getWithExceptionDeal("getExtensionsByTax") {
      restTemplateHelper.postFromPaas(subUrl,extensionsParam,
            object : ParameterizedTypeReference<UserCenterResponse<List<ExtensionsDto>>>() {})
    }
    return response
  }


}
