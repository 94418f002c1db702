package com.calnelor.bizorder.settings.common

import kotlinx.serialization.Serializable

/**
 * groupId is declared in the body, so data-class equals, hashCode, toString and copy ignore it.
 */
@Serializable
data class UserInfo(
    var tenantId: Long = 0,
    var tenantName: String? = null,
    var tenantCode: String? = null,
    var orgId: Long = 0,
    var orgCode: String? = null,
    var id: Long = 1,
    var userName: String? = "系统",
    var mobile: String? = null,
    var email: String? = null
) {
    /**
     * Always reads tenantId; assigned values are kept only in the backing field.
     */
    var groupId: Long = 0
        get() = tenantId
}
