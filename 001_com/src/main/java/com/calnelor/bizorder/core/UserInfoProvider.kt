/*
 * Contract for user-name lookup, with Current fixed to the cached provider.
 */
package com.calnelor.bizorder.core

interface UserInfoProvider {

    var client: UserInfoClient?

    fun getUserName(userIds: List<Long>): Map<Long, String>

    companion object {
        @JvmStatic
        val Current: UserInfoProvider = CachedUserInfoProvider
    }
}
