/*
 * Serves the outside-company list for one tenant and user by taking both ids from the URL path and
 * delegating to OutsideService, whose wrapped result is returned as-is.
 */
package com.calnelor.phoenix.infrastructure.usercenter.controllers

import com.calnelor.phoenix.infrastructure.usercenter.api.OutsideApi
import com.calnelor.phoenix.infrastructure.usercenter.core.MsApiV1InfrastructureOutside
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideCompanyModel
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideResponse
import com.calnelor.phoenix.infrastructure.usercenter.services.OutsideService
import org.springframework.web.bind.annotation.PathVariable

@MsApiV1InfrastructureOutside
class OutsideController(private val outsideService: OutsideService) : OutsideApi {
  /**
   * Both path variables must parse as Long or Spring rejects the request before this runs, and
   * named arguments keep the two ids from being swapped.
   */
  override fun list(@PathVariable("tenantId") tenantId: Long, @PathVariable("userId") userId: Long): OutsideResponse<List<OutsideCompanyModel>> {
    return outsideService.getOutsideCompanyList(tenantId = tenantId, userId = userId)
  }
}
