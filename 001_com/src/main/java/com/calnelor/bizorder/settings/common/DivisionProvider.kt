/*
 * Singleton facade that forwards every DivisionClient member to the registered
 * DivisionClient.client, letting Kotlin objects reach Spring-managed services without injection.
 * Each getter looks the client up on every call, so it sees whichever instance was registered
 * last.
 */
package com.calnelor.bizorder.settings.common

import com.calnelor.bizorder.settings.repositories.DivisionJoinQuery
import com.calnelor.bizorder.settings.services.CompanyService
import com.calnelor.bizorder.settings.services.DivisionCompanyService
import com.calnelor.bizorder.settings.services.DivisionService
import com.calnelor.phoenix.generator.IDGenerator

object DivisionProvider : DivisionClient {

    /**
     * Every getter here throws NullPointerException if called before registration.
     */
    override val divisionCompanyService: DivisionCompanyService
        get() = DivisionClient.client!!.divisionCompanyService

    override val divisionService: DivisionService
        get() = DivisionClient.client!!.divisionService

    override val companyService: CompanyService
        get() = DivisionClient.client!!.companyService

    override val userInfo: UserInfo
        get() = DivisionClient.client!!.userInfo

    override val idGenerator: IDGenerator
        get() = DivisionClient.client!!.idGenerator

    override val divisionJoinQuery: DivisionJoinQuery
        get() = DivisionClient.client!!.divisionJoinQuery
}
