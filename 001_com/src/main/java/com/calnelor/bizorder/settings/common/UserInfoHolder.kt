/*
 * Keeps the current user for each thread in a TransmittableThreadLocal, which callers fill with
 * put and empty with clearContext. get falls back to a fixed default user when none is set, and
 * that fallback may first send a markdown warning.
 */
package com.calnelor.bizorder.settings.common

import com.alibaba.ttl.TransmittableThreadLocal
import com.calnelor.bizorder.settings.config.DingDingConfig
import org.springframework.stereotype.Component

@Component(value = "settings-userInfoHolder")
open class UserInfoHolder(val dingDingUtils: DingDingUtils, val dingDingConfig: DingDingConfig) {

    private val contextThreadLocal = TransmittableThreadLocal<UserInfo>()

    fun available(): Boolean {
        return contextThreadLocal.get() != null
    }

    fun put(userInfo: UserInfo) {
        contextThreadLocal.set(userInfo)
    }

    fun get(): UserInfo {
        return contextThreadLocal.get() ?: run {
            return emptyUser()
        }
    }

    /**
     * Pooled threads keep the previous user until this runs.
     */
    fun clearContext() {
        contextThreadLocal.remove()
    }

    fun emptyUser(): UserInfo {
        if (dingDingConfig.userContextEnable) {
            // Index 0 is getStackTrace and 1 is emptyUser, so 2 names emptyUser's caller, which is
            // get when reached through it.
            val stackTraceElement = Thread.currentThread().stackTrace[2]
            dingDingUtils.sendMsgMarkDownWarn("", "userInfo is null", "${stackTraceElement.className}${stackTraceElement.methodName}")
        }

        return UserInfo(
            tenantId = 7262671535759638528L,
            id = 7262671535759638531L,
            userName = "user@demo.example",
        )
    }

}
