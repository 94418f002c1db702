/*
 * Sends REST calls through a shared RestTemplate to three base URLs: the user center, an outside
 * service and a coordination center. Each URL is the configured base plus a sub-path, and most
 * calls attach JSON headers and an app token taken from the token task. The get and post methods
 * perform a single exchange and return the response body. The *WithExceptionDeal methods wrap a
 * caller-supplied lambda: an HttpStatusCodeException becomes a response parsed from the error
 * body, and any other exception becomes a response with code "0" and the exception message.
 * getListWithExceptionDeal also walks pages until every element has been gathered.
 */
package com.calnelor.phoenix.infrastructure.usercenter.helper

import com.fasterxml.jackson.core.type.TypeReference
import com.calnelor.phoenix.infrastructure.usercenter.config.CoordinationProperties
import com.calnelor.phoenix.infrastructure.usercenter.config.OutsideProperties
import com.calnelor.phoenix.infrastructure.usercenter.config.UserCenterProperties
import com.calnelor.phoenix.infrastructure.usercenter.model.CoordinationResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.OutsideResponse
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse
import io.geewit.web.utils.JsonUtils
import org.slf4j.LoggerFactory
import org.springframework.context.annotation.Lazy
import org.springframework.core.ParameterizedTypeReference
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.ResponseEntity
import org.springframework.retry.annotation.Backoff
import org.springframework.retry.annotation.Retryable
import org.springframework.stereotype.Component
import org.springframework.util.StopWatch
import org.springframework.web.client.HttpStatusCodeException
import org.springframework.web.client.RestTemplate

@Component
class RestTemplateHelper(
    private val restTemplate: RestTemplate,
    private val userCenterProperties: UserCenterProperties,
    @Lazy private val userCenterTokenTask: UserCenterTokenTask,
    private val outsideProperties: OutsideProperties,
    private val coordinationProperties: CoordinationProperties
) {
    private val log = LoggerFactory.getLogger(RestTemplateHelper::class.java)

    @Retryable(
        value = [HttpStatusCodeException::class],
        maxAttempts = 3,
        backoff = Backoff(delay = 500)
    )
    /**
     * params fill URI template placeholders in subUrl, such as {id}, in order. Both log statements
     * are skipped when selfLogDisabled is set, but the stopwatch still runs.
     */
    fun <T> getFromPaas(subUrl: String, responseClass: ParameterizedTypeReference<T>, vararg params: Any): T{
        val headers = getUserCenterHeader()
        val url = userCenterProperties.baseUrl + subUrl
        val stopwatch = StopWatch()

        if (!userCenterProperties.selfLogDisabled) {
            log.info("getFromPaas, url: $url, params: ${JsonUtils.toJson(params)}")
        }
        stopwatch.start(url)
        val exchange: ResponseEntity<T> = restTemplate.exchange(
            url,
            HttpMethod.GET,
            HttpEntity<Any>(headers),
            responseClass,
            *params
        )

        stopwatch.stop()
        if (!userCenterProperties.selfLogDisabled) {
            log.info(stopwatch.prettyPrint())
            log.info("getFromPaas, response: ${JsonUtils.toJson(exchange)}")
        }

        // The body is returned without a null check, so an empty response reaches the caller as
        // null typed as T.
        return exchange.body
    }

    @Retryable(
        value = [HttpStatusCodeException::class],
        maxAttempts = 3,
        backoff = Backoff(delay = 500)
    )
    /**
     * 400 and 404 responses are caught and turned into return values, so only other HTTP status
     * errors are rethrown and reach the retry policy. For example, a 404 yields code "0" with the
     * exception message and a null result.
     */
    fun <T> getFromPaasForUserCenter(subUrl: String, responseClass: ParameterizedTypeReference<UserCenterResponse<T>>, vararg params: Any): UserCenterResponse<T>{
        val headers = getUserCenterHeader()
        val url = userCenterProperties.baseUrl + subUrl
        val stopwatch = StopWatch()

        log.info("getFromPaas, url: $url, params: ${JsonUtils.toJson(params)}")
        stopwatch.start(url)
        // lateinit is needed because the assignment happens inside try. Every path where it fails
        // either returns or rethrows, so the read after the block only runs once it has been set.
        lateinit var exchange: ResponseEntity<UserCenterResponse<T>>
        try {
            exchange = restTemplate.exchange(
                url,
                HttpMethod.GET,
                HttpEntity<Any>(headers),
                responseClass,
                *params
            )
        } catch (e: HttpStatusCodeException){
            log.info("getFromPaas, error: ${e.message}, $e")
            if (e.statusCode.value() == 400) {
                return JsonUtils.fromJson(e.responseBodyAsString, object:TypeReference<UserCenterResponse<T>>(){})
            } else if (e.statusCode.value() == 404){
                return UserCenterResponse("0", e.message, null)
            }
            throw e
        } finally {
            // Stopping in finally means the timing is logged on the 400 and 404 early returns as
            // well as on success and rethrow.
            stopwatch.stop()
            log.info(stopwatch.prettyPrint())
        }
        log.info("getFromPaas, response: ${JsonUtils.toJson(exchange)}")

        return exchange.body
    }

    fun <R, T> postFromPaas(subUrl: String, request: R, responseClass: ParameterizedTypeReference<T>, vararg params: Any): T{
        val headers = getUserCenterHeader()
        val url = userCenterProperties.baseUrl + subUrl

        log.info("postFromPaas, url: $url, request: ${JsonUtils.toJson(request)}")
        val httpEntity = HttpEntity(request, headers)
        val exchange = restTemplate.exchange(
            url,
            HttpMethod.POST,
            httpEntity,
            responseClass,
            *params
        )
        log.info("postFromPaas, response: ${JsonUtils.toJson(exchange)}")

        return exchange.body
    }

    @Retryable(
        value = [HttpStatusCodeException::class],
        maxAttempts = 3,
        backoff = Backoff(delay = 500)
    )
    /**
     * Sends only a Content-Type header, with no x-app-token. It takes a plain Class<T>, which
     * cannot express a nested generic type the way ParameterizedTypeReference does.
     */
    fun <R, T> post(subUrl: String, request: R, responseClass: Class<T>, vararg params: Any): T{
        val httpHeaders: HttpHeaders = HttpHeaders()
        httpHeaders.add("Content-Type", "application/json")
        val url = userCenterProperties.baseUrl + subUrl

        log.info("post, url: $url, request: ${JsonUtils.toJson(request)}")
        val exchange = restTemplate.exchange(
            url,
            HttpMethod.POST,
            HttpEntity(request, httpHeaders),
            responseClass,
            *params
        )
        log.info("post, response: ${JsonUtils.toJson(exchange)}")

        return exchange.body
    }

    private fun getUserCenterHeader(): HttpHeaders{
        // The token is fetched on every call, so each request carries whatever token the task
        // returns at that moment.
        val token = userCenterTokenTask.getToken()
        val requestHeaders = HttpHeaders()
        requestHeaders.add("Content-Type", "application/json")
        requestHeaders.add("accept", "application/json")
        requestHeaders.add("x-app-token", token)
        return requestHeaders
    }

    /**
     * HttpStatusCodeException is caught before Exception because it is a subclass; in the reverse
     * order the error-body parsing branch would never run.
     */
    fun <T> getWithExceptionDeal(apiName: String, applyFunc: () -> UserCenterResponse<T>): UserCenterResponse<T>{
        return try{
            applyFunc()
        }catch (e: HttpStatusCodeException){
            log.error("$apiName HttpClientErrorException ${e.responseBodyAsString} $e")
            JsonUtils.fromJson(e.responseBodyAsString, object:TypeReference<UserCenterResponse<T>>(){})!!
        } catch (e: Exception){
            log.error("$apiName exception ${e.message} $e")
            UserCenterResponse("0", e.message, null)
        }
    }

    fun <T> getListWithExceptionDeal(apiName: String, pageNum: Int?, pageSize: Int?, applyFunc: (paramStr:String) -> UserCenterResponse<UserCenterList<T>>): UserCenterResponse<UserCenterList<T>>{
        return try{
            // pageNum is 1-based, and it is lowered by one here because the loop increments before
            // each request. For example, null or 0 gives 0, so the first request asks for page=1,
            // while pageNum 3 gives 2, so the first request asks for page=3.
            var page = if(pageNum !=null && pageNum >=1) pageNum-1 else 0
            // A null or out-of-range pageSize falls back to 1000. For example, 50 stays 50, while
            // 5000 or -1 becomes 1000.
            val row =  if(pageSize !=null && pageSize <=1000 && pageSize >=0) pageSize else 1000
            val replyList = ArrayList<T>()
            var total = 0
            var code: String
            var message: String? = null
            var reply: UserCenterList<T>?
            do {
                page++
                val result = applyFunc("&page=${page}&row=${row}")
                code = result.code
                message = result.message
                reply = result.result
                // stops once a page is missing or empty, or everything has been collected
                val added = reply?.let {
                    total = it.totalElements
                    // toCollection appends to replyList and returns it, so added is non-null only
                    // when this page contributed items. For example, with total 2500 and row 1000,
                    // the list grows 1000, 2000, 2500 and the loop ends after page 3.
                    it.content.takeIf { content -> !content.isNullOrEmpty() }?.toCollection(replyList)
                }
            } while(added != null && replyList.size < total)

            // The code and message come from the last page fetched, and total is the last
            // totalElements reported.
            UserCenterResponse(code, message, UserCenterList(0, total,total,replyList))
        }catch (e: HttpStatusCodeException){
            log.error("$apiName HttpClientErrorException ${e.responseBodyAsString} $e")
            JsonUtils.fromJson(e.responseBodyAsString, object:TypeReference<UserCenterResponse<UserCenterList<T>>>(){})!!
        } catch (e: Exception){
            log.error("$apiName exception ${e.message} $e")
            UserCenterResponse("0", e.message, null)
        }
    }

    fun <T> getPageListWithExceptionDeal(methodName: String, pageNo: Int?, pageSize: Int?, applyFunc: (paramStr:String) -> UserCenterResponse<UserCenterList<T>>): UserCenterResponse<UserCenterList<T>>{
        return try{
            // Fetches one page only, with no defaulting. A null pageNo or pageSize is rendered by
            // the string template as the text "null".
            applyFunc("&page=${pageNo}&row=${pageSize}")
        }catch (e: HttpStatusCodeException){
            log.error("$methodName HttpClientErrorException ${e.responseBodyAsString} $e")
            JsonUtils.fromJson(e.responseBodyAsString, object:TypeReference<UserCenterResponse<UserCenterList<T>>>(){})!!
        } catch (e: Exception){
            log.error("$methodName exception ${e.message} $e")
            UserCenterResponse("0", e.message, null)
        }
    }

    /**
     * GET from the outside company service (outsideProperties.baseUrl), with the user center headers.
     */
    fun <T> getFromOutside(subUrl: String, responseClass: ParameterizedTypeReference<T>, vararg params: Any): T{
        val url = outsideProperties.baseUrl + subUrl
        log.info("getFromOutside, url: $url, params: ${JsonUtils.toJson(params)}")
        // These calls have no retry and no selfLogDisabled check, so the URL and response are
        // logged unconditionally.
        val exchange = restTemplate.exchange(url, HttpMethod.GET, HttpEntity<Any>(getUserCenterHeader()), responseClass, *params)
        log.info("getFromOutside, response: ${JsonUtils.toJson(exchange)}")
        return exchange.body
    }

    /**
     * POST to the coordination center (coordinationProperties.baseUrl), with the user center headers.
     */
    fun <R, T> postFromCoordination(subUrl: String, request: R, responseClass: ParameterizedTypeReference<T>, vararg params: Any): T{
        val url = coordinationProperties.baseUrl + subUrl
        log.info("postFromCoordination, url: $url, request: ${JsonUtils.toJson(request)}")
        val exchange = restTemplate.exchange(url, HttpMethod.POST, HttpEntity(request, getUserCenterHeader()), responseClass, *params)
        log.info("postFromCoordination, response: ${JsonUtils.toJson(exchange)}")
        return exchange.body
    }

    /**
     * As getWithExceptionDeal, for the outside company service's reply.
     */
    fun <T> getWithExceptionDealForOutside(apiName: String, applyFunc: () -> OutsideResponse<T>): OutsideResponse<T>{
        return try{
            applyFunc()
        }catch (e: HttpStatusCodeException){
            log.error("$apiName HttpClientErrorException ${e.responseBodyAsString} $e")
            JsonUtils.fromJson(e.responseBodyAsString, object:TypeReference<OutsideResponse<T>>(){})!!
        } catch (e: Exception){
            log.error("$apiName exception ${e.message} $e")
            OutsideResponse("0", e.message, null)
        }
    }

    /**
     * As getWithExceptionDeal, for the coordination center's reply.
     */
    fun <T> getWithExceptionDealForCoordination(apiName: String, applyFunc: () -> CoordinationResponse<T>): CoordinationResponse<T>{
        return try{
            applyFunc()
        }catch (e: HttpStatusCodeException){
            log.error("$apiName HttpClientErrorException ${e.responseBodyAsString} $e")
            JsonUtils.fromJson(e.responseBodyAsString, object:TypeReference<CoordinationResponse<T>>(){})!!
        } catch (e: Exception){
            log.error("$apiName exception ${e.message} $e")
            // The fallback has the same shape as the user-center variant: code "0", the exception
            // message and no result.
            CoordinationResponse("0", e.message, null)
        }
    }
}
