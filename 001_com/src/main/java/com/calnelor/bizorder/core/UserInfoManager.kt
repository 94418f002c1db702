/*
 * Static entry point that hands name lookups to UserInfoProvider.Current.
 */
package com.calnelor.bizorder.core

object UserInfoManager {

    fun getUserName(userId: List<Long>): Map<Long, String> = UserInfoProvider.Current.getUserName(userId)

}
