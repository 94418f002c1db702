/*
 * Runs before each handler. For controller methods whose class carries @SettingsController, it
 * decodes the user header from Base64 and then JSON, ignoring unknown keys, and stores the result
 * in UserInfoHolder. Spring calls afterCompletion only when preHandle returned true, and it clears
 * the holder.
 */
package com.calnelor.bizorder.settings.config

import com.calnelor.bizorder.settings.common.SettingsController
import com.calnelor.bizorder.settings.common.SkipAuth
import com.calnelor.bizorder.settings.common.UserInfo
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.common.X_PHOENIX_USERINFO
import kotlinx.serialization.json.Json
import org.springframework.http.HttpStatus
import org.springframework.stereotype.Component
import org.springframework.util.Base64Utils
import org.springframework.web.method.HandlerMethod
import org.springframework.web.servlet.HandlerInterceptor
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse

/**
 * Puts the caller's user, sent Base64-encoded JSON in the x-phoenix-userinfo header, into the
 * settings UserInfoHolder for the request. A settings route without @SkipAuth answers 401 when
 * the header is missing or unreadable; other routes pass untouched.
 */
@Component
class UserInfoInterceptor(private val userInfoHolder: UserInfoHolder) : HandlerInterceptor {
    private val json = Json { ignoreUnknownKeys = true }

    override fun preHandle(request: HttpServletRequest, response: HttpServletResponse, handler: Any): Boolean {
        // Handlers that are not controller methods, or whose class lacks @SettingsController, pass
        // on without decoding or any 401.
        if (handler !is HandlerMethod || !handler.beanType.isAnnotationPresent(SettingsController::class.java)) return true
        val userInfo = request.getHeader(X_PHOENIX_USERINFO)?.let {
            try {
                json.decodeFromString(UserInfo.serializer(), String(Base64Utils.decodeFromString(it), Charsets.UTF_8))
            } catch (e: Exception) {
                null
            }
        }
        if (userInfo != null) {
            userInfoHolder.put(userInfo)
            return true
        }
        // A valid header is still stored on @SkipAuth methods; the annotation only waives the 401
        // when no readable user came.
        if (handler.hasMethodAnnotation(SkipAuth::class.java)) return true
        response.sendError(HttpStatus.UNAUTHORIZED.value(), "missing $X_PHOENIX_USERINFO")
        return false
    }

    override fun afterCompletion(request: HttpServletRequest, response: HttpServletResponse, handler: Any, ex: Exception?) {
        userInfoHolder.clearContext()
    }
}
