/*
 * Mutable record tying a division to a company within one tenant.
 */
package com.calnelor.bizorder.entities.settings

data class DivisionCompany(
    var tenantId: Long? = null,
    var divisionId: Long? = null,
    var companyId: Long? = null
)
