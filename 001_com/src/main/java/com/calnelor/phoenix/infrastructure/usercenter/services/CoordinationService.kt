/*
 * Declares how coordination info is fetched: a caller passes a GetCoordinationInfoRequest and gets
 * back a CoordinationResponse wrapping CoordinationData, with no transport detail in the contract.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationData
import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.GetCoordinationInfoRequest

interface CoordinationService {

    /**
     * 社会协作：获取协同信息
     * 响应结构：CoordinationResponse<CoordinationData>
     */
    fun getCoordinationInfo(request: GetCoordinationInfoRequest): CoordinationResponse<CoordinationData>

}
