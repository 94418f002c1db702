/*
 * Declares the lookup of the external company list for one tenant id and user id, wrapped in an
 * OutsideResponse.
 */
package com.calnelor.phoenix.infrastructure.usercenter.services

import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideCompanyModel
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideResponse

interface OutsideService {

    /**
     *  社会协作：根据租户id和用户id获取外部企业清单
     */
    fun getOutsideCompanyList(tenantId: Long, userId: Long): OutsideResponse<List<OutsideCompanyModel>>
}
