/*
 * Keeps a user-center access token by posting the configured client id and secret to the login
 * endpoint through RestTemplateHelper. Login runs on a fixed-delay schedule, and also runs
 * synchronously whenever token is read while blank.
 */
package com.calnelor.phoenix.infrastructure.usercenter.helper

import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterProperties
import com.calnelor.phoenix.infrastructure.usercenter.model.LoginRequest
import com.calnelor.phoenix.infrastructure.usercenter.model.LoginResponse

import io.geewit.web.utils.JsonUtils

import org.slf4j.LoggerFactory
import org.springframework.scheduling.annotation.Scheduled
import org.springframework.stereotype.Component
import org.springframework.web.client.HttpStatusCodeException

@Component
class UserCenterTokenTask(
        private val userCenterProperties: UserCenterProperties,
        private val restTemplateHelper: RestTemplateHelper
) {
    private val log = LoggerFactory.getLogger(UserCenterTokenTask::class.java)

    var token: String = ""
        get() {
            // A blank value triggers a login before returning. If that login fails too, the getter
            // returns "".
            if (field.isBlank()) {
                scheduledGetToken()
            }
            return field
        }
        private set

    /**
     * The delay of 3600000 ms is one hour, counted from the end of the previous run.
     */
    @Scheduled(fixedDelay = 3600000L)
    fun scheduledGetToken() {
        val subUrl = "/api/client/login"
        val clientId = userCenterProperties.clientId
        val secret = userCenterProperties.secret
        val request = LoginRequest(clientId, secret)

        val response = try {
            restTemplateHelper.post(subUrl, request, LoginResponse::class.java)
        } catch (e: HttpStatusCodeException) {
            log.error("scheduledGetToken HttpClientErrorException ${e.responseBodyAsString} $e")
            // An error-status body is parsed as a LoginResponse, so whatever data it holds becomes
            // the token.
            JsonUtils.fromJson(e.responseBodyAsString, LoginResponse::class.java)
        } catch (e: Exception) {
            log.error("scheduledGetToken exception ${e.message} $e")
            LoginResponse("0", e.message, null)
        }

        // A missing data value stores "", so the next read of token retries the login.
        token = response.data ?: ""
    }
}
