/*
 * Holds organization, company and tenant fields as one serializable record; every property is a
 * mutable nullable with a null default, so callers can build it empty and fill fields later.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

/**
 * Because each property has a default, kotlinx.serialization treats it as optional, so input
 * lacking a key decodes with that property left null instead of failing.
 */
@Serializable
data class OrganizationData (
        var companyCode: String? = null,
        var companyId: Long? = null,
        var companyName: String? = null,
        var companyNos: List<String>? = null,
        var orgCode: String? = null,
        var orgId: Long? = null,
        var orgName: String? = null,
        var orgType: String? = null,
        var parentId: Long? = null,
        var taxNum: String? = null,
        var tenantCode: String? = null,
        var tenantId: Long? = null,
        var tenantName: String? = null,
        var thisIsHost: Boolean? = null
)
