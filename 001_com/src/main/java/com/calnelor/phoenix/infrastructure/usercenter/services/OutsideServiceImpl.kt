/*
 * Fetches a user's external company list with a GET through RestTemplateHelper and caches the
 * response per tenant and user, so repeat lookups skip the remote call.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideCompanyModel
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideResponse
import org.springframework.cache.annotation.Cacheable
import org.springframework.core.ParameterizedTypeReference
import org.springframework.stereotype.Service

@Service
class OutsideServiceImpl(
    private val restTemplateHelper: RestTemplateHelper
) : OutsideService {

    @Cacheable(
        cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"],
        key = "#root.methodName + ':' + #root.args[0] + ':' + #root.args[1]"
    )
    override fun getOutsideCompanyList(tenantId: Long, userId: Long): OutsideResponse<List<OutsideCompanyModel>> {
        val subUrl = "/companies/{tenantId}/{userId}"
        return restTemplateHelper.getWithExceptionDealForOutside("getOutsideCompanyList") {
            // tenantId and userId follow the type reference in the same order as the placeholders
            // in subUrl.
            restTemplateHelper.getFromOutside(subUrl, object : ParameterizedTypeReference<OutsideResponse<List<OutsideCompanyModel>>>() {}, tenantId, userId)
        }
    }
}
