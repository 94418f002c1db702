/*
 * Sends HTTP calls to external services, logs each request and retries failures through Spring
 * Retry. Two RestTemplate instances serve all methods. The first is built here with configurable
 * timeouts, UTF-8 string bodies and unbuffered request bodies, and only the postEntity overloads
 * use it. Every other call uses the injected template. The token methods build their headers at
 * call time from the token task and prefix relative paths with base URLs from the gateway
 * properties. Among the entity-returning methods, all except putEntity treat a missing body as a
 * failure and throw, which counts as a retryable exception; the other methods return the body as
 * is, possibly null.
 */
package com.calnelor.seller.config.infrastructure.helper;

import com.calnelor.seller.config.config.GatewayProperties;
import com.calnelor.seller.config.models.BusiTypeAndUserRelationResponse;
import com.calnelor.seller.config.models.CommonResponse;
import com.calnelor.seller.config.models.UserInfoFromUserCenterResponse;
import com.calnelor.seller.config.task.SellerConfigUserCenterTokenTask;
import com.calnelor.seller.config.util.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * <pre>
 *  该类为rest请求提供重试功能
 * </pre>
 */
@Component
public class RestTemplateRetryHelper implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(RestTemplateRetryHelper.class);

    /**
     * Connect timeout in milliseconds, 30000 (30 seconds) unless the property is set. It applies
     * only to the template built in the constructor.
     */
    @Value("${rest.template.connect.timeout:30000}")
    private int connectTimeout;

    /**
     * Read timeout in milliseconds, 180000 (3 minutes) by default. In the worst case, a postEntity
     * call with three attempts can take about 3 × (30 s + 180 s) plus two 500 ms pauses, roughly
     * 631 seconds.
     */
    @Value("${rest.template.read.timeout:180000}")
    private int readTimeout;

    /**
     * Built in the constructor and used only by the two postEntity overloads; its timeouts come
     * from the two fields above.
     */
    private final RestTemplate redditFeignRestTemplate;

    /**
     * Injected template used by every request method other than postEntity; its timeouts,
     * converters and request factory are set up outside this class.
     */
    private final RestTemplate restTemplate;

    /**
     * Source of the local user center token and the paas token, read each time a header is built.
     */
    private final SellerConfigUserCenterTokenTask sellerConfigUserCenterTokenTask;

    /**
     * Holds the message and global base URLs that the token and user center methods put in front
     * of their relative paths.
     */
    private final GatewayProperties gatewayProperties;

    public RestTemplateRetryHelper(final RestTemplate restTemplate,
                                   final SellerConfigUserCenterTokenTask sellerConfigUserCenterTokenTask,
                                   final GatewayProperties gatewayProperties) {
        this.restTemplate = restTemplate;
        this.sellerConfigUserCenterTokenTask = sellerConfigUserCenterTokenTask;
        this.gatewayProperties = gatewayProperties;
        // Spring injects the @Value fields only after the constructor runs, so both timeouts are
        // still 0 at this point; afterPropertiesSet applies the configured values later.
        final HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setConnectTimeout(connectTimeout);
        requestFactory.setReadTimeout(readTimeout);
        // Streams the request body straight to the connection instead of copying it into memory
        // first.
        requestFactory.setBufferRequestBody(false);
        redditFeignRestTemplate = new RestTemplate(requestFactory);
        // Sets UTF-8 as the default charset on the first string converter found, so Chinese text
        // in String bodies is encoded as UTF-8; the break stops after that one converter.
        final List<HttpMessageConverter<?>> list = redditFeignRestTemplate.getMessageConverters();
        for (HttpMessageConverter<?> httpMessageConverter : list) {
            if (httpMessageConverter instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter) httpMessageConverter).setDefaultCharset(StandardCharsets.UTF_8);
                break;
            }
        }
    }

    /**
     * Runs once after field injection and reapplies the real timeouts to the factory built in the
     * constructor. The cast relies on that factory staying an
     * HttpComponentsClientHttpRequestFactory.
     */
    @Override
    public void afterPropertiesSet() {
        final HttpComponentsClientHttpRequestFactory requestFactory =
                (HttpComponentsClientHttpRequestFactory) redditFeignRestTemplate.getRequestFactory();
        requestFactory.setConnectTimeout(connectTimeout);
        requestFactory.setReadTimeout(readTimeout);
    }

    /**
     * 重试方法执行的最大次数是3次，并没有初始次数。只有抛出 {@link Exception} 的时候才进行重试
     *
     * @param url           请求地址
     * @param requestJson   请求体
     * @param header        请求头
     * @param responseClass 响应体类型
     * @param <T>           响应体类型
     * @return 响应实体
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T> ResponseEntity<T> postEntity(final String url, final String requestJson,
                                            final HttpHeaders header, final Class<T> responseClass) {
        // The JSON arrives already serialized and is written as is by the string converter, so the
        // caller's headers decide the content type.
        final HttpEntity<String> requestEntity = new HttpEntity<>(requestJson, header);
        log.info("post请求税件url:{}", url);
        // The serialized entity includes the headers as well as the body.
        log.info("请求税件:\r\n{}", JsonUtils.writeObjectToFastJson(requestEntity));
        final ResponseEntity<T> responseEntity = redditFeignRestTemplate.postForEntity(url, requestEntity, responseClass);
        // postForEntity always returns an entity, so this test only catches a null body, such as
        // an empty 200 reply.
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常 url {}, req {},header {}",
                    url, requestJson, JsonUtils.writeObjectToFastJson(header));
            // This exception matches Exception.class, so an empty body triggers another attempt
            // after 500 ms; after the third empty reply it reaches the caller.
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;
    }


    /**
     * 重试方法执行的最大次数是3次，并没有初始次数。只有抛出 {@link Exception} 的时候才进行重试
     *
     * @param url           请求地址
     * @param requestJson   请求体
     * @param header        请求头
     * @param responseClass 响应体类型
     * @param <T>           响应体类型
     * @return 响应实体
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T> ResponseEntity<T> postEntity(final String url, final String requestJson,
                                            final HttpHeaders header, final ParameterizedTypeReference<T> responseClass,
                                            final Object... uriVariables) {
        final HttpEntity<String> requestEntity = new HttpEntity<>(requestJson, header);
        log.info("post请求税件url:{},{}", url, JsonUtils.writeObjectToFastJson(requestEntity));
        // uriVariables fill the URL's placeholders in order, so "/x/{a}/{b}" with ("1","2")
        // becomes "/x/1/2". The type reference lets generic bodies such as lists be deserialized.
        final ResponseEntity<T> responseEntity = redditFeignRestTemplate.exchange(url, HttpMethod.POST, requestEntity, responseClass, uriVariables);
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常 url {}, req {},header {}",
                    url, requestJson, JsonUtils.writeObjectToFastJson(header));
            // Same empty-body rule and retry behaviour as the Class-based overload.
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;
    }

    /**
     * Serializes the request with JsonUtils, posts it through the injected template and returns
     * the body without checking it. A null body comes back as null, and only exceptions thrown by
     * the call lead to a retry.
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T, R extends CommonResponse> R postCherryEntity(final String url, final T request,
                                                            final HttpHeaders header, final Class<R> tClass) {
        log.info("post cherry请求税件url:{} request:{}" , url, JsonUtils.writeObjectToFastJson(request));
        final HttpEntity<String> requestEntity = new HttpEntity<>(JsonUtils.writeObjectToFastJson(request), header);
        final ResponseEntity<R> responseEntity = restTemplate.postForEntity(url, requestEntity, tClass);
        final R body = responseEntity.getBody();
        // R extends CommonResponse, which makes getTraceId available; the null check keeps an
        // empty reply from failing at this line.
        log.info("traceId:{}", body == null ? null : body.getTraceId());
        return body;
    }

    /**
     * 重试方法执行的最大次数是3次，并没有初始次数。只有抛出 {@link Exception} 的时候才进行重试
     *
     * @param url           请求地址
     * @param request       请求体
     * @param header        请求头
     * @param responseClass 响应体类型
     * @param <T>           响应体类型
     * @return 响应实体
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T, R> ResponseEntity<T> putEntity(final String url, final R request,
                                              final HttpHeaders header, final Class<T> responseClass) {
        log.info("put请求税件url:{}", url);
        log.info("请求税件:\r\n{}", JsonUtils.writeObjectToFastJson(request));
        final HttpEntity<R> requestEntity = new HttpEntity<>(request, header);
        // Unlike the other entity methods, this one has no body check, so an empty reply is
        // returned rather than retried. The request object is converted by the template's own
        // converters, not pre-serialized.
        return restTemplate.exchange(url, HttpMethod.PUT, requestEntity, responseClass);
    }

    /**
     * 重试方法执行的最大次数是3次，并没有初始次数。只有抛出 {@link Exception} 的时候才进行重试
     *
     * @param url           请求地址
     * @param request       请求体
     * @param header        请求头
     * @param responseClass 响应体类型
     * @param <T>           响应体类型
     * @return 响应实体
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T, R> ResponseEntity<T> patchEntity(final String url, final R request,
                                                final HttpHeaders header, final Class<T> responseClass) {
        log.info("patch请求税件url:{}", url);
        // This JSON string is built only for logging; the object itself goes into the entity and
        // is converted by the template's converters.
        final String requestJson = JsonUtils.writeObjectToFastJson(request);
        log.info("请求税件:\r\n{}", requestJson);
        final HttpEntity<R> requestEntity = new HttpEntity<>(request, header);
        final ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.PATCH, requestEntity, responseClass);
        // An empty body throws and is retried after 500 ms, up to three attempts in all.
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常 req {},header {}", requestJson, JsonUtils.writeObjectToFastJson(header));
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;
    }

    /**
     * 重试方法执行的最大次数是3次，并没有初始次数。只有抛出 {@link Exception} 的时候才进行重试
     *
     * @param url           请求地址
     * @param request       请求体
     * @param header        请求头
     * @param responseClass 响应体类型
     * @param <T>           响应体类型
     * @return 响应实体
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T, R> ResponseEntity<T> getEntity(final String url, final R request,
                                              final HttpHeaders header, final Class<T> responseClass) {
        log.info("get请求税件url:{}", url);
        final String requestJson = JsonUtils.writeObjectToFastJson(request);
        log.info("请求税件:\r\n{}", requestJson);
        final HttpEntity<R> requestEntity = new HttpEntity<>(request, header);
        final ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, responseClass);
        // Same empty-body rule: throw, then retry after 500 ms.
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常 req {},header {}", requestJson, JsonUtils.writeObjectToFastJson(header));
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;
    }

    /**
     * 重试方法执行的最大次数是3次，并没有初始次数。只有抛出 {@link Exception} 的时候才进行重试
     *
     * @param url           请求地址
     * @param header        请求头
     * @param responseClass 响应体类型
     * @param <R>           响应体类型
     * @return 响应实体
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <R> ResponseEntity<R> getEntity(final String url, final HttpHeaders header,
                                           final ParameterizedTypeReference<R> responseClass,
                                           final Object... uriVariables) {
        log.info("get请求税件url:{},uriVariables:{}", url, uriVariables);
        // The entity carries only headers, so any query values must already be in the URL or be
        // supplied through uriVariables.
        final HttpEntity<Object> requestEntity = new HttpEntity<>(header);
        final ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, responseClass, uriVariables);
        // An empty body throws and leads to another attempt.
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常header {}", JsonUtils.writeObjectToFastJson(header));
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;
    }

    /**
     * 重试方法执行的最大次数是3次，并没有初始次数。只有抛出 {@link Exception} 的时候才进行重试
     *
     * @param url           请求地址
     * @param request       请求体
     * @param header        请求头
     * @param responseClass 响应体类型
     * @param <T>           响应体类型
     * @return 响应实体
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T, R> ResponseEntity<T> deleteEntity(final String url, final R request,
                                                 final HttpHeaders header, final Class<T> responseClass) {
        log.info("delete请求税件url:{}", url);
        final String requestJson = JsonUtils.writeObjectToFastJson(request);
        log.info("请求税件:\r\n{}", requestJson);
        // The request object is attached as the DELETE body and converted by the injected
        // template's converters.
        final HttpEntity<R> requestEntity = new HttpEntity<>(request, header);
        final ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.DELETE, requestEntity, responseClass);
        // An empty body throws and is retried like the other entity methods.
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常 req {},header {}", requestJson, JsonUtils.writeObjectToFastJson(header));
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;
    }

    /**
     * 通过带有userCenter的token调用外部系统
     *
     * @param subUrl
     * @param request
     * @param responseClass
     * @param <T>
     * @param <R>
     * @param params
     * @return
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T, R> R postWithUserCenterToken(final String subUrl, final T request,
                                            final Class<R> responseClass, final Object... params) {
        // The base URL and subUrl are joined as plain strings. For example, a base with no
        // trailing slash plus "/send/{id}" gives base + "/send/{id}", and params then fill {id}.
        String url = gatewayProperties.getMessageUrl() + subUrl;
        // The header is built inside the retried method, so the token is read again on every
        // attempt and a retry picks up any token refreshed in between.
        HttpHeaders headers = getUserCenterHeader();
        final HttpEntity<T> httpEntity = new HttpEntity<>(request, headers);
        log.info("postWithUserCenterToken url:{}, request:{}", url, JsonUtils.writeObjectToFastJson(request));
        final ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.POST, httpEntity, responseClass, params);
        log.info("postWithUserCenterToken responseEntity:{}", JsonUtils.writeObjectToFastJson(responseEntity));
        // The body is returned without an empty check, so a null body does not cause a retry.
        return responseEntity.getBody();
    }

    /**
     * 通过带有userCenter的token调用外部系统
     *
     * @param subUrl
     * @param request
     * @param responseClass
     * @param <T>
     * @param <R>
     * @param params
     * @return
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T, R> R postWithUserCenterToken(final String subUrl, final T request,
                                            final ParameterizedTypeReference<R> responseClass, final Object... params) {
        // Same flow as the Class overload; the type reference allows generic response types.
        String url = gatewayProperties.getMessageUrl() + subUrl;
        HttpHeaders headers = getUserCenterHeader();
        final HttpEntity<T> httpEntity = new HttpEntity<>(request, headers);
        log.info("postWithUserCenterToken url:{}, request:{}", url, JsonUtils.writeObjectToFastJson(request));
        final ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.POST, httpEntity, responseClass, params);
        log.info("postWithUserCenterToken responseEntity:{}", JsonUtils.writeObjectToFastJson(responseEntity));
        return responseEntity.getBody();
    }

    /**
     * 通过带有paas的token调用外部系统
     *
     * @param url
     * @param responseClass
     * @param params
     * @param <R>
     * @return
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <R> R getWithPaasToken(final String url, final Class<R> responseClass, final Object... params) {
        // Sends the paas token instead of the user center token. The URL is used whole, with
        // params filling its placeholders, and the entity carries no body.
        HttpHeaders headers = getPaasHeader();
        final HttpEntity<Object> httpEntity = new HttpEntity<>(headers);
        log.info("postWithUserCenterToken url:{}, params:{}", url, JsonUtils.writeObjectToFastJson(params));
        final ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, responseClass, params);
        log.info("postWithUserCenterToken responseEntity:{}", JsonUtils.writeObjectToFastJson(responseEntity));
        return responseEntity.getBody();
    }

    /**
     * 通过带有paas的token调用外部系统, 返回泛型类型
     *
     * @param url
     * @param responseClass
     * @param params
     * @param <R>
     * @return
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <R> R getWithPaasToken(final String url, final ParameterizedTypeReference<R> responseClass, final Object... params) {
        // Same as the Class overload, but the type reference allows generic response types.
        HttpHeaders headers = getPaasHeader();
        final HttpEntity<Object> httpEntity = new HttpEntity<>(headers);
        log.info("postWithUserCenterToken url:{}, params:{}", url, JsonUtils.writeObjectToFastJson(params));
        final ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, responseClass, params);
        log.info("postWithUserCenterToken responseEntity:{}", JsonUtils.writeObjectToFastJson(responseEntity));
        return responseEntity.getBody();
    }


    /**
     * 通过带有paas的token调用外部系统, 返回泛型类型
     *
     * @param url
     * @param request
     * @param responseClass
     * @param params
     * @param <R>
     * @return
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <T, R> R postWithPaasToken(final String url, final T request,
                                      final ParameterizedTypeReference<R> responseClass, final Object... params) {
        // Posts the request object with the paas token header, lets the template's converters
        // serialize it and returns the body unchecked.
        HttpHeaders headers = getPaasHeader();
        final HttpEntity<T> httpEntity = new HttpEntity<>(request, headers);
        log.info("postWithPaasToken url:{}, request:{}", url, JsonUtils.writeObjectToFastJson(request));
        final ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.POST, httpEntity, responseClass, params);
        log.info("postWithPaasToken responseEntity:{}", JsonUtils.writeObjectToFastJson(responseEntity));
        return responseEntity.getBody();
    }

    /**
     * Headers carrying the locally held user center token.
     */
    public HttpHeaders getUserCenterHeader() {
        return getHeader(sellerConfigUserCenterTokenTask::getLocalUserCenterToken);
    }

    /**
     * Headers carrying the paas token; the paas methods and putForUserCenter use them.
     */
    public HttpHeaders getPaasHeader() {
        return getHeader(sellerConfigUserCenterTokenTask::getPaasUserCenterToken);
    }

    /**
     * Builds a fresh header set on each call, with a JSON content type and the supplier's token
     * under x-app-token; the supplier is invoked exactly once per call.
     */
    public HttpHeaders getHeader(Supplier<String> tokenSupplier){
        String token = tokenSupplier.get();
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.add("Content-Type","application/json");
        requestHeaders.add("x-app-token",token);
        return requestHeaders;
    }


    /**
     * 处理请求公用方法
     * 以put请求统一门户，url中依次填入groupId和userId
     *
     * @param subUrl
     * @param groupId
     * @param userId
     * @param request
     * @param responseClass
     * @param methodName
     * @param <T>
     * @param <R>
     * @return
     */
    public <T, R extends BusiTypeAndUserRelationResponse> R putForUserCenter(
            final String subUrl,
            final String groupId,
            final String userId,
            final T request,
            final Class<R> responseClass,
            final String methodName) {

        // This method is not @Retryable, so a failure reaches the caller after a single attempt.
        // groupId and userId fill the URL's first and second placeholders in that order; for
        // example, ".../{g}/users/{u}" with ("g1","u9") becomes ".../g1/users/u9".
        String url = gatewayProperties.getGlobalUrl() + subUrl;
        log.info("{}的put请求统一门户url:{}, groupId:{}, userId:{},request:{}", methodName,
                url, groupId, userId, com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(request));

        // The request is serialized with the platform JsonUtils and sent with the paas token
        // header.
        final HttpEntity<String> requestEntity = new HttpEntity<>(
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(request), getPaasHeader());
        final ResponseEntity<R> responseEntity =
                restTemplate.exchange(url, HttpMethod.PUT, requestEntity, responseClass, groupId, userId);
        // The body is returned without a null check; methodName is used only in the log line.
        R body = responseEntity.getBody();

        return body;
    }

    /**
     * 通过get请求获取
     *
     * @param url
     * @param responseClass
     * @param <R>
     * @return
     */
    @Retryable(
            value = Exception.class,
            backoff = @Backoff(delay = 500L)
    )
    public <R extends UserInfoFromUserCenterResponse> R getForUserCenter(final String url, final Class<R> responseClass, final String methodName) {
        // No URI variables are passed, so the joined path must arrive with every placeholder
        // already filled in.
        String url1 = gatewayProperties.getGlobalUrl() + url;
        log.info("{}的get请求url:{}", methodName, url1);
        // The entity carries only headers and sends the local user center token.
        final HttpEntity<String> requestEntity = new HttpEntity<>(getUserCenterHeader());
        final ResponseEntity<R> responseEntity = restTemplate.exchange(url1, HttpMethod.GET, requestEntity, responseClass);
        // The body is returned unchecked, so only exceptions thrown by the call lead to a retry.
        return responseEntity.getBody();
    }
}
