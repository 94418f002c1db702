/*
 * Fetches coordination info with a POST through the shared RestTemplateHelper and caches each
 * result in a local cache, so a repeated request skips the remote call.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.helper.RestTemplateHelper
import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationData
import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.GetCoordinationInfoRequest
import org.springframework.cache.annotation.Cacheable
import org.springframework.core.ParameterizedTypeReference
import org.springframework.stereotype.Service

@Service
class CoordinationServiceImpl(
    private val restTemplateHelper: RestTemplateHelper
) : CoordinationService {

    @Cacheable(
        cacheNames = ["BSS_EXTERNAL_LOCAL_CACHE"],
        key = "#root.methodName + #root.args[0]"
    )
    override fun getCoordinationInfo(request: GetCoordinationInfoRequest): CoordinationResponse<CoordinationData> {
        val subUrl = "/api/v1/external/coordination/getCoordinationInfo"
        return restTemplateHelper.getWithExceptionDealForCoordination("getCoordinationInfo") {
            // The anonymous ParameterizedTypeReference keeps the nested generic type at runtime,
            // so the body is read as CoordinationResponse of CoordinationData and not as a raw
            // map.
            restTemplateHelper.postFromCoordination(subUrl, request, object : ParameterizedTypeReference<CoordinationResponse<CoordinationData> >() {})
        }
    }

}
