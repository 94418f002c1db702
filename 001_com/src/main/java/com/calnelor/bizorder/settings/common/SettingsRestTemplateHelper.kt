/*
 * Wraps two RestTemplate beans to call backend services over HTTP, with JSON headers that carry
 * the current user's info, and logs each request and response. Base URLs come from PhoenixConfig
 * via getRealUrl for AppEnum targets. For postByPaas they come from the EnvEnum itself, and that
 * call first logs in to get a token. Most calls retry on HTTP status errors, and
 * queryAdapterTenants caches the tenant id list it fetches.
 */
package com.calnelor.bizorder.settings.common

import cn.hutool.json.JSONUtil
import com.calnelor.bizorder.common.AppEnum
import com.calnelor.bizorder.common.EnvEnum
import com.calnelor.bizorder.settings.config.PhoenixConfig
import com.calnelor.bizorder.settings.model.XplatResponse
import java.nio.charset.Charset
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.cache.annotation.Cacheable
import org.springframework.core.ParameterizedTypeReference
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.retry.annotation.Backoff
import org.springframework.retry.annotation.Retryable
import org.springframework.stereotype.Component
import org.springframework.util.Base64Utils
import org.springframework.util.StopWatch
import org.springframework.web.client.HttpStatusCodeException
import org.springframework.web.client.RestTemplate

/**
 * restTemplate serves the get and post overloads and the login call; restTemplateKotlin is used
 * only by postByPaas.
 */
@Component
class SettingsRestTemplateHelper(
        @Qualifier("restTemplateWithJackson") val restTemplate: RestTemplate,
        @Qualifier("restTemplateKotlinSerializationJson") val restTemplateKotlin: RestTemplate,
        val phoenixConfig: PhoenixConfig,
        val userInfoHolder: UserInfoHolder
) {
    private val log = LoggerFactory.getLogger(SettingsRestTemplateHelper::class.java)


    /**
     * Spring Retry makes up to 3 attempts in total, 500 ms apart, when an HttpStatusCodeException
     * is thrown; other exceptions propagate at once.
     */
    @Retryable(value = [HttpStatusCodeException::class], maxAttempts = 3, backoff = Backoff(delay = 500))
    fun <T> get(app: AppEnum, subUrl: String, responseClass: ParameterizedTypeReference<T>, vararg params: Any): T {
        val headers: HttpHeaders = getJsonHttpHeaders(false)
        val url = getRealUrl(app, subUrl)
        val stopwatch = StopWatch()
        log.info("getFromPaas, url: $url, params: ${JSONUtil.toJsonStr(params)}")
        // Naming the task after the URL makes the pretty print below show the elapsed time against
        // that URL.
        stopwatch.start(url)
        val resp = restTemplate.exchange(
                url,
                HttpMethod.GET,
                HttpEntity<Any>(headers),
                responseClass,
                *params
        )
        stopwatch.stop()
        log.info(stopwatch.prettyPrint())
        log.info("getFromPaas, response: ${JSONUtil.toJsonStr(resp)}")
        return resp.body!!
    }

    @Retryable(value = [HttpStatusCodeException::class], maxAttempts = 3, backoff = Backoff(delay = 500))
    fun <T> get(app: AppEnum, subUrl: String, requestHeader: HttpHeaders?, responseClass: ParameterizedTypeReference<T>, vararg params: Any): T {
        val headers: HttpHeaders = getJsonHttpHeaders(false)
        // addAll appends values, so a caller header with the same name as a default one ends up
        // holding both values.
        requestHeader?.run { headers.addAll(this) }
        log.info("getFromPaas, url: ${getRealUrl(app, subUrl)}, params: ${JSONUtil.toJsonStr(params)}, headers: $headers")
        val resp = restTemplate.exchange(
                getRealUrl(app, subUrl),
                HttpMethod.GET,
                HttpEntity<Any>(headers),
                responseClass,
                *params
        )
        log.info("getFromPaas, response: ${JSONUtil.toJsonStr(resp)}")
        return resp.body!!
    }

    fun <R, T>post(app: AppEnum, subUrl: String, request: R, responseClass: ParameterizedTypeReference<T>, vararg params: Any): T {
        val headers: HttpHeaders = getJsonHttpHeaders(true)
        log.info("postFromPaas, url: ${getRealUrl(app, subUrl)}, request: ${JSONUtil.toJsonStr(request)}")
        val resp = restTemplate.exchange(
                getRealUrl(app, subUrl),
                HttpMethod.POST,
                HttpEntity<R>(request, headers),
                responseClass,
                *params
        )
        log.info("postFromPaas, response: ${JSONUtil.toJsonStr(resp)}")
        return resp.body!!
    }

    @Retryable(value = [HttpStatusCodeException::class], maxAttempts = 3, backoff = Backoff(delay = 500))
    fun <R, T>post(app: AppEnum, subUrl: String, request: R, responseClass: Class<T>, vararg params: Any): T {
        val headers: HttpHeaders = getJsonHttpHeaders(true)
        log.info("post, url: ${getRealUrl(app, subUrl)}, request: ${JSONUtil.toJsonStr(request)}")
        val resp = restTemplate.exchange(
                getRealUrl(app, subUrl),
                HttpMethod.POST,
                HttpEntity<R>(request, headers),
                responseClass,
                *params
        )
        log.info("post, response: ${JSONUtil.toJsonStr(resp)}")
        return resp.body!!
    }


    @Retryable(value = [HttpStatusCodeException::class], maxAttempts = 3, backoff = Backoff(delay = 500))
    fun <R, T>postByPaas(env: EnvEnum, subUrl: String, request: R, responseClass: ParameterizedTypeReference<T>, vararg params: Any): T {
        val headers: HttpHeaders = getJsonHttpHeaders(true)
        headers.add("x-app-token", getToken(env))
        val url = env.url + subUrl
        log.info("postByPaas-url: $url, request: ${JSONUtil.toJsonStr(request)}")
        val resp = restTemplateKotlin.exchange(
                url,
                HttpMethod.POST,
                HttpEntity<R>(request, headers),
                responseClass,
                *params
        )
        log.info("post, response: ${JSONUtil.toJsonStr(resp)}")
        return resp.body!!
    }

    /**
     * Content-Type is set only for POST, since the GET requests send no body. Every request, login
     * included, carries the current user from userInfoHolder as Base64-encoded JSON in
     * x-phoenix-userinfo, encoded with the platform default charset.
     */
    private fun getJsonHttpHeaders(isPost: Boolean): HttpHeaders {
        val requestHeaders = HttpHeaders()
        if (isPost) {
            requestHeaders.add(HttpHeaders.CONTENT_TYPE, "application/json")
        }
        requestHeaders.add("x-phoenix-userinfo", Base64Utils.encodeToString(JSONUtil.toJsonStr(userInfoHolder.get())!!.toByteArray(Charset.defaultCharset())))
        return requestHeaders
    }

    /**
     * Logs in with the environment's client credentials through the Jackson template and returns
     * the response's data field only when code is 1, otherwise null.
     */
    private fun getToken(env: EnvEnum): String ?{
        val loginUrl = "${env.url}/api/client/login"
        log.info("login env $loginUrl")
        val headers: HttpHeaders = getJsonHttpHeaders(true)
        val params = mutableMapOf(
                "clientId" to env.clientId,
                "secret" to env.secret
        )
        val resp = restTemplate.exchange(
                loginUrl,
                HttpMethod.POST,
                HttpEntity(params, headers),
                LoginResponse::class.java
        )
        if (resp.body != null && resp.body!!.code == 1){
            return resp.body!!.data
        }
        log.info("Login is exception")
        return null
    }

    /**
     * Results are cached per key in adapterTenantsCacheManager; key only selects the cache entry
     * and is not sent, so each new key fetches the same tenant list.
     */
    @Cacheable(cacheNames = ["adapterTenantsCacheManager"], cacheManager = "adapterTenantsCacheManager")
    fun queryAdapterTenants(key: String): List<Long> {
        return get(AppEnum.BILL,
                "/ms/api/v1/bill/bill/adapter/tenantIds",
                object : ParameterizedTypeReference<XplatResponse<List<Long>>>() {}
        ).result!!
    }

    /**
     * Because when is used as an expression over AppEnum, it must cover every constant, so a new
     * enum value needs a branch here. E.g. BILL with "/ms/x" yields phoenixBillServerUrl +
     * "/ms/x".
     */
    fun getRealUrl(app: AppEnum, subUrl: String): String {
        return when (app) {
            AppEnum.CONFIG -> phoenixConfig.phoenixSellerConfigServerUrl + subUrl
            AppEnum.BIZORDER_WEB -> phoenixConfig.bizorderWebServerUrl + subUrl
            AppEnum.BILL -> phoenixConfig.phoenixBillServerUrl + subUrl
        }
    }


}
