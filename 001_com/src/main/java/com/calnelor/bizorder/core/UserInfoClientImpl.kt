/*
 * Turns user IDs into display names by calling the user-center API once per ID for the current
 * tenant. At startup it hands itself to the shared UserInfoProvider as its client.
 */
package com.calnelor.bizorder.core

import com.calnelor.bizorder.data.CacheOption
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.phoenix.infrastructure.usercenter.api.UserCenterApi
import org.apache.commons.lang3.StringUtils
import org.springframework.beans.factory.InitializingBean
import org.springframework.stereotype.Service

@Service
open class UserInfoClientImpl(private val userCenterApi: UserCenterApi,
                              private val userInfoHolder: UserInfoHolder): UserInfoClient, InitializingBean {
    override var changeHandler: ((List<Long>) -> Unit)? = null

    override val cacheOption: CacheOption?
        get() = null

    /**
     * Each ID first gets the placeholder "系统", which is replaced only when the API returns a user.
     * The name falls back from userName to email to mobile when empty.
     */
    override fun getUserName(userIds: List<Long>): Map<Long, String> {
        val result = mutableMapOf<Long, String>()
        userIds.map{
             result[it] = "系统"
            userCenterApi.getUserByUserId(userInfoHolder.get().tenantId, it, null, null).result?.run {
                var userName = userName
                if (StringUtils.isEmpty(userName)) userName = email
                if (StringUtils.isEmpty(userName)) userName = mobile
                result[it] = userName ?: "系统"
            }
        }
        return result
    }

    override fun afterPropertiesSet() {
        UserInfoProvider.Current.client = this
    }
}
