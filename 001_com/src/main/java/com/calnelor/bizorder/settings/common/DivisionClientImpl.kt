/*
 * Spring-managed DivisionClient that gets its services by constructor injection and, once Spring
 * has set its properties, publishes itself as the static DivisionClient.client so objects such as
 * DivisionOperator subclasses can reach them.
 */
package com.calnelor.bizorder.settings.common

import com.calnelor.bizorder.settings.repositories.DivisionJoinQuery
import com.calnelor.bizorder.settings.services.CompanyService
import com.calnelor.bizorder.settings.services.DivisionCompanyService
import com.calnelor.bizorder.settings.services.DivisionService
import com.calnelor.phoenix.generator.IDGenerator
import org.springframework.beans.factory.InitializingBean
import org.springframework.stereotype.Service

@Service
class DivisionClientImpl(
        private val userInfoHolder: UserInfoHolder,
        override val divisionCompanyService: DivisionCompanyService,
        override val divisionJoinQuery: DivisionJoinQuery,
        override val divisionService: DivisionService,
        override val companyService: CompanyService,
        override val idGenerator: IDGenerator
) : DivisionClient, InitializingBean {

    /**
     * Read from userInfoHolder on each access rather than cached, so callers get the holder's
     * current value.
     */
    override val userInfo: UserInfo
        get() = userInfoHolder.get()

    override fun afterPropertiesSet() {
        DivisionClient.client = this
    }
}
