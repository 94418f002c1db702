/*
 * Serializable holder for a nullable flag and organization list; both default to null when
 * omitted.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

@Serializable
data class AuthorityOrganization(
    var hasFullOrgs: Boolean? = null,
    var orgs: List<OrganizationData>? = null
)
