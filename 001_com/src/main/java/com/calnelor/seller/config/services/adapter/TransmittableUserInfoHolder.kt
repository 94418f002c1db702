/*
 * Keeps the current user per thread in a TransmittableThreadLocal, so the value also reaches tasks
 * run through TTL-wrapped executors. Callers put a user, read it and clear it. Reading with
 * nothing set sends a warning with a stack excerpt and returns a placeholder user with zero ids.
 */
package com.calnelor.seller.config.services.adapter

import com.alibaba.ttl.TransmittableThreadLocal
import com.calnelor.seller.config.util.DingDingUtils
import com.calnelor.xplatframework.apimodel.UserInfo

import org.springframework.stereotype.Component

@Component
class TransmittableUserInfoHolder(val dingDingUtils: DingDingUtils) {
    private val contextThreadLocal: TransmittableThreadLocal<UserInfo?> = TransmittableThreadLocal()

    /**
     * Lets callers check for a user without triggering the warning in get().
     */
    fun available() = contextThreadLocal.get() != null


    fun put(userInfo: UserInfo): Unit = contextThreadLocal.set(userInfo)

    fun get(): UserInfo = contextThreadLocal.get() ?: emptyUser()

    fun clearContext(): Unit = contextThreadLocal.remove()

    fun emptyUser(): UserInfo {
        val stackTrace = Thread.currentThread().stackTrace
        val sb = StringBuilder()
        // Only the first 15 frames are kept, starting with getStackTrace, emptyUser and get, then
        // the code that read without a user.
        stackTrace.forEachIndexed { index, i ->
            if (index < 15) {
                sb.append("|" + i.className + "-" + i.methodName + "\r\n")
            }
        }

        dingDingUtils.sendMsgMarkDownWarn("", "phoenix-bill", "userInfo is null", sb.toString(), null)
        // A new placeholder is built on each call and never stored, so the thread still has no
        // user afterwards.
        val emptyUser = UserInfo()

        emptyUser.groupId = 0L

        emptyUser.userId = 0L

        emptyUser.userName = "系统"
        return emptyUser

    }


}
