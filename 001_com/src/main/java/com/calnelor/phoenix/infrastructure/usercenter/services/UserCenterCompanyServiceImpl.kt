/*
 * Fetches company, service-package, terminal/device switch and resource-binding data from a remote
 * user center over REST, handing the HTTP call and its error handling to RestTemplateHelper. Most
 * read methods are cached by Spring in BSS_EXTERNAL_LOCAL_CACHE under keys built from the method
 * name and arguments, so repeated calls with equal arguments skip the request. List queries first
 * default the status, turn the query object into a map, apply it to a UriComponentsBuilder through
 * UserCenterHelper.dealParam, and pass the built path to the list helper. Resource-binding checks
 * instead keep one Redisson map entry per tax number, request only the numbers not yet cached, and
 * are emptied by clearResourceBoundCache.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper
import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterHelper
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyResourceBound
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyResourceBoundQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageData
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageQueryParam
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory
import org.springframework.cache.annotation.Cacheable
import org.springframework.core.ParameterizedTypeReference
import org.springframework.stereotype.Service
import org.springframework.web.util.UriComponentsBuilder

/**
 * Holds no mutable state apart from the logger; cached data lives in the Spring cache and in the
 * Redisson map.
 */
@Service
class UserCenterCompanyServiceImpl(val restTemplateHelper: RestTemplateHelper,
                                   private val redissonHelper: RedissonHelper

) : UserCenterCompanyService {

    private val log = LoggerFactory.getLogger(UserCenterUserServiceImpl::class.java)

    /**
     * The key concatenates the method name with both arguments. For example, tenant 5 and company
     * 12 give "getCompanyById5:12".
     */
    @Cacheable(value = ["BSS_EXTERNAL_LOCAL_CACHE"],
            key = "#root.methodName + #root.args[0] + ':' + #root.args[1]")
    override fun getCompanyById(tenantId: Long, companyId: Long): UserCenterResponse<CompanyData> {
        // Same path as getCompanyByTaxNo, differing only in byTaxNum=false; getFromPaas fills
        // {companyId} from companyId.
        val subUrl = "/api/global/v2/companies/{companyId}?byTaxNum=false"
        return restTemplateHelper.getWithExceptionDeal("getCompanyById") {
            this.restTemplateHelper
                    .getFromPaas(subUrl, object : ParameterizedTypeReference<UserCenterResponse<CompanyData>>() {},
                            companyId)
        }
    }

    /**
     * For tenant 5 and tax number "T9" the key is "getCompanyByTaxNo5:T9". Unlike getCompanyById,
     * this calls getFromPaasForUserCenter.
     */
    @Cacheable(value = ["BSS_EXTERNAL_LOCAL_CACHE"],
            key = "#root.methodName + #root.args[0] + ':' + #root.args[1]")
    override fun getCompanyByTaxNo(tenantId: Long, taxNo: String): UserCenterResponse<CompanyData> {
        // The {companyId} placeholder is filled with the tax number here, paired with
        // byTaxNum=true.
        val subUrl = "/api/global/v2/companies/{companyId}?byTaxNum=true"
        return restTemplateHelper.getWithExceptionDeal("getCompanyByTaxNo") {
            this.restTemplateHelper
                    .getFromPaasForUserCenter(subUrl, object : ParameterizedTypeReference<UserCenterResponse<CompanyData>>() {},
                            taxNo)
        }
    }

    /**
     * No separator is used and the query object contributes its string form, so the key is only as
     * distinct as that string. Spring computes the key before the body runs, so a param with null
     * status and one with status 1 get separate entries even though both send status=1.
     */
    @Cacheable(value = ["BSS_EXTERNAL_LOCAL_CACHE"],
            key = "#root.methodName + #root.args[0] + #root.args[1]")
    override fun getCompanyByParam(tenantId: Long, param: CompanyQueryParam): UserCenterResponse<UserCenterList<CompanyData>> {
        log.info("getCompanyByParam:{}", param)
        val subUrl = "/api/{tenantId}/v2/companies"
        // The default is written into the caller's object, so the caller sees status 1 after the
        // call.
        if (param.status == null) {
            param.status = 1
        }
        val builder = UriComponentsBuilder.fromPath(subUrl)
        UserCenterHelper.dealParam(getCompanyQueryParamMap(param), builder)
        // Whatever the list helper passes to the lambda is appended to the built path and query
        // string.
        return restTemplateHelper.getListWithExceptionDeal("getCompanyByParam", param.page, param.row) {
            this.restTemplateHelper
                    .getFromPaas(builder.build().toString() + it,
                            object : ParameterizedTypeReference<UserCenterResponse<UserCenterList<CompanyData>>>() {},
                            if (tenantId > 1) tenantId else "global")

        }
    }

    @Cacheable(value = ["BSS_EXTERNAL_LOCAL_CACHE"],
            key = "#root.methodName + #root.args[0] + ':' + #root.args[1]")
    override fun getTerminalSwitch(tenantId: Long, taxNo: String): UserCenterResponse<Int> {
        val subUrl = "/api/{tenantId}/v2/terminal/{taxNum}?byTaxNum=true"
        return restTemplateHelper.getWithExceptionDeal("getTerminalSwitch") {
            this.restTemplateHelper
                    .getFromPaas(subUrl, object : ParameterizedTypeReference<UserCenterResponse<Int>>() {},
                            tenantId, taxNo)
        }
    }

    /**
     * Every query field is included even when null; companyNameLike is always true, so name
     * searches are sent as partial matches.
     */
    private fun getCompanyQueryParamMap(param: CompanyQueryParam): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>(
                "companyCode" to param.companyCode,
                "companyCodes" to param.companyCodes,
                "companyId" to param.companyId,
                "companyIds" to param.companyIds,
                "companyName" to param.companyName,
                "inspectionServiceFlag" to param.inspectionServiceFlag,
                "multipleTenants" to param.multipleTenants,
                "speedInspectionChannelFlag" to param.speedInspectionChannelFlag,
                "taxNum" to param.taxNum,
                "traditionAuthenFlag" to param.traditionAuthenFlag,
                "withExtendParams" to param.withExtendParams,
                "sheets" to param.sheets,
                "status" to param.status,
                "tenantId" to param.tenantId,
                "tenantName" to param.tenantName,
                "sort" to param.sort,
                "companyNameLike" to true
        )
        // A non-blank taxNumLike replaces taxNum and adds the flag. For example taxNum "T1" with
        // taxNumLike "T9" sends taxNum=T9 and taxNumLike=true.
        if (!param.taxNumLike.isNullOrBlank()) {
            map["taxNum"] = param.taxNumLike
            map["taxNumLike"] = true
        }
        return map
    }

    @Cacheable(value = ["BSS_EXTERNAL_LOCAL_CACHE"],
            key = "#root.methodName + #root.args[0] + #root.args[1]")
    override fun getCompanyServicePackageByParam(tenantId: Long, param: CompanyServicePackageQueryParam): UserCenterResponse<UserCenterList<CompanyServicePackageData>> {
        val subUrl = "/api/global/v2/companies/packages"
        if (param.status == null) {
            param.status = 1
        }
        val builder = UriComponentsBuilder.fromPath(subUrl)
        UserCenterHelper.dealParam(getCompanyServicePackageQueryParamMap(param), builder)
        return restTemplateHelper.getListWithExceptionDeal("getCompanyServicePackageByParam", param.page, param.row) {
            this.restTemplateHelper
                    .getFromPaas(builder.build().toString() + it,
                            object : ParameterizedTypeReference<UserCenterResponse<UserCenterList<CompanyServicePackageData>>>() {},
                            tenantId)

        }
    }

    /**
     * Unlike the company map, this adds no fixed flags, and the path is always global; tenantId is
     * passed to getFromPaas but the path has no placeholder.
     */
    private fun getCompanyServicePackageQueryParamMap(param: CompanyServicePackageQueryParam): Map<String, Any?> = mapOf(
            "companyId" to param.companyId,
            "companyName" to param.companyName,
            "servicePackageId" to param.servicePackageId,
            "servicePackageName" to param.servicePackageName,
            "taxNum" to param.taxNum,
            "status" to param.status,
            "tenantCode" to param.tenantCode,
            "tenantId" to param.tenantId,
            "tenantName" to param.tenantName,
            "sort" to param.sort
    )

    /**
     * For tenant 5 and tax number "T9" the key is "getDeviceSwitch5:T9".
     */
    @Cacheable(value = ["BSS_EXTERNAL_LOCAL_CACHE"],
            key = "#root.methodName + #root.args[0] + ':' + #root.args[1]")
    override fun getDeviceSwitch(tenantId: Long, taxNo: String): UserCenterResponse<Int> {
        // {tenantKey} is filled with the numeric tenantId and byTenantCode=false is sent
        // alongside.
        val subUrl = "/api/{tenantKey}/v2/device/{taxNum}?byTaxNum=true&byTenantCode=false";
        return restTemplateHelper.getWithExceptionDeal("getDeviceSwitch") {
            this.restTemplateHelper
                    .getFromPaas(subUrl, object : ParameterizedTypeReference<UserCenterResponse<Int>>() {},
                            tenantId, taxNo)
        }
    }

    /**
     * Not cached by Spring; for each tax number it uses a one-day Redisson entry when present and
     * otherwise asks the user center, merging both sources into one response.
     */
    override fun checkCompanyResourceBound(tenantId: Long, param: CompanyResourceBoundQueryParam): UserCenterResponse<List<CompanyResourceBound>> {
        val cache = redissonHelper.getMapCache<String, Any>("BSS_EXTERNAL_LOCAL_CACHE_RESOURCE_BOUND")
        val results = mutableListOf<CompanyResourceBound>()
        // Keeps first-seen order and drops repeated tax numbers among the misses, so each is
        // requested once.
        val notExist = LinkedHashSet<String>()
        // Cached bound flags are keyed by resource code, tenant and tax number
        param.taxNums?.forEach {
            // For example, resource code "R1", tenant 5 and tax number "T9" give the key "R1:5:T9".
            // The same concatenation is used when writing entries below.
            val key = param.resourceCode + ":" + tenantId + ":" + it
            if (cache.containsKey(key)) {
                results.add(CompanyResourceBound(it, cache[key] as Boolean))
            } else {
                notExist.add(it)
            }
        }

        // The remote call happens only when at least one tax number was missing; if every one was
        // cached, no request is made.
        if (notExist.isNotEmpty()) {
            val subUrl = "/api/${tenantId}/v2/companies/resource/were-bound"
            // Overwrites the caller's taxNums with just the misses, so the caller's object keeps
            // that reduced set after the call.
            param.taxNums = notExist.toSet()
            val response = restTemplateHelper.getWithExceptionDeal("checkCompanyResourceBound") {
                restTemplateHelper.postFromPaas(subUrl, param,
                        object : ParameterizedTypeReference<UserCenterResponse<List<CompanyResourceBound>>>() {})
            }
            // Only results with code "1" are cached, each for one day. Other codes are returned
            // to the caller as they came.
            if (response.code == "1") {
                // A code "1" response with a null or empty result adds nothing, and the cached
                // results alone are returned.
                if (!response.result.isNullOrEmpty()) {
                    response.result?.forEach {
                        results.add(it)
                        // Written with the same key format read above, so later calls for this tax
                        // number are served from the map for one day.
                        cache.fastPut(param.resourceCode + ":" + tenantId + ":" + it.taxNum, it.bound, 1, TimeUnit.DAYS)
                    }
                }
            } else {
                return response
            }
        }
        // Cached results come first, then fetched ones in response order. With null taxNums the
        // loop is skipped and this returns code "1" with an empty list.
        return UserCenterResponse("1", null, results)
    }

    /**
     * Drops every resource-bound entry at once, whatever its tenant or resource code, so the next
     * checks go back to the user center.
     */
    override fun clearResourceBoundCache(): UserCenterResponse<Long> {
        redissonHelper.clearMapCache("BSS_EXTERNAL_LOCAL_CACHE_RESOURCE_BOUND")
        // Always reports 1 after the clear call returns; the count does not come from the cache.
        return UserCenterResponse("1", null, 1L)
    }
}
