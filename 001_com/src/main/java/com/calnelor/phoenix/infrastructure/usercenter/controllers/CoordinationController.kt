/*
 * Exposes the coordination info endpoint by implementing CoordinationApi and handing the request
 * body straight to CoordinationService, returning its wrapped response unchanged.
 */
package com.calnelor.phoenix.infrastructure.usercenter.controllers

import com.calnelor.phoenix.infrastructure.usercenter.api.CoordinationApi
import com.calnelor.phoenix.infrastructure.usercenter.core.MsApiV1InfrastructureCoordination
import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationData
import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.GetCoordinationInfoRequest
import com.calnelor.phoenix.infrastructure.usercenter.services.CoordinationService
import org.springframework.web.bind.annotation.RequestBody

@MsApiV1InfrastructureCoordination
class CoordinationController(private val coordinationService: CoordinationService) : CoordinationApi {
   /**
    * The HTTP request body is bound to GetCoordinationInfoRequest, and no checks or changes happen
    * here, so any change to coordination lookup behaviour belongs in CoordinationService.
    */
   override fun getCoordinationInfo(@RequestBody request: GetCoordinationInfoRequest): CoordinationResponse<CoordinationData> {
      return coordinationService.getCoordinationInfo(request)
   }
}
