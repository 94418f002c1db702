/*
 * Declares the services and user context that division operations need, plus a static client slot
 * that DivisionClientImpl fills at startup and DivisionProvider reads from.
 */
package com.calnelor.bizorder.settings.common

import com.calnelor.bizorder.settings.repositories.DivisionJoinQuery
import com.calnelor.bizorder.settings.services.CompanyService
import com.calnelor.bizorder.settings.services.DivisionCompanyService
import com.calnelor.bizorder.settings.services.DivisionService
import com.calnelor.phoenix.generator.IDGenerator

interface DivisionClient {
    val divisionCompanyService: DivisionCompanyService

    val divisionService: DivisionService

    val companyService: CompanyService

    val userInfo: UserInfo

    val idGenerator: IDGenerator

    val divisionJoinQuery: DivisionJoinQuery

    companion object {
        /**
         * Stays null until a bean registers itself, so reading through it earlier fails.
         */
        var client: DivisionClient? = null
    }
}
