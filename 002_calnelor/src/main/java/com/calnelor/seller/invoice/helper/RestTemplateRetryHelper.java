/*
 * Wraps Spring RestTemplate calls to the tax gateway, message platform, red-letter, logistics and
 * invoice-sharing services, adding auth headers and optional request logging. Most public calls
 * build an HttpEntity, resolve a token through a header builder, send through either the normal or
 * the long-timeout template, and return only the response body. Tokens come from getAccessToken or
 * getPageLoginToken, which are cached under one cache name and retried. Header builders reach
 * those token methods through an injected proxy of this same bean, so the cache and retry advice
 * actually run. Methods marked @Retryable retry on any exception with a 500 ms pause; the others
 * make a single attempt.
 */
package com.calnelor.seller.invoice.helper;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.bill.client.model.LoginRequest;
import com.calnelor.phoenix.bill.client.model.LoginResponse;
import com.calnelor.seller.invoice.client.invoicesharing.config.InvoiceSharingProperties;
import com.calnelor.seller.invoice.client.invoicesharing.model.UserNormalLoginRequest;
import com.calnelor.seller.invoice.client.invoicesharing.model.UserNormalLoginResponse;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.service.proxy.model.CommonResponse;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Spring bean shared by callers; it keeps no per-request state, since each call builds its own
 * headers and entity.
 */
@Component
public class RestTemplateRetryHelper {
    private static final Logger log = LoggerFactory.getLogger(RestTemplateRetryHelper.class);
    public RestTemplateRetryHelper(@Qualifier("restTemplate") RestTemplate restTemplate,
                                   @Lazy RestTemplateRetryHelper restTemplateRetryHelper,
                                   GatewayProperties gatewayProperties,
                                   InvoiceSharingProperties invoiceSharingProperties,
                                   @Qualifier("longTimeRestTemplate") RestTemplate longTimeRestTemplate,
                                   SellerInvoiceProperties sellerInvoiceProperties) {
        this.restTemplate = restTemplate;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
        this.invoiceSharingProperties = invoiceSharingProperties;
        this.longTimeRestTemplate = longTimeRestTemplate;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    private final RestTemplate restTemplate;
    private final RestTemplateRetryHelper restTemplateRetryHelper;
    private final GatewayProperties gatewayProperties;
    private final InvoiceSharingProperties invoiceSharingProperties;
    /**
     * Separate template for slow endpoints; only the exchangeLong and longTimePost methods use it.
     */
    private final RestTemplate longTimeRestTemplate;
    private final SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * Cache name shared by both token methods; their keys differ, so entries do not collide.
     */
    public static final String GET_ACCESS_TOKEN_KEY = "GET_ACCESS_TOKEN_KEY";

    /**
     * Spring Retry's default of three attempts applies here, with 500 ms between them, and only
     * when a caller goes through the bean proxy.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T, R extends CommonResponse> R postForTaxWare(String subUrl, String groupId, T request, Class<R> responseClass, String methodName) {
        // subUrl is appended to the gateway base URL, and groupId is then passed as the single URI
        // variable that fills its placeholder.
        String url = gatewayProperties.getBaseUrl() + subUrl;
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("{}的post请求税件url:{}, groupId:{}, request:{}", methodName, url, groupId, JsonUtils.writeObjectToFastJson(request));
        }
        // The request is serialized to a JSON string with fastjson first, so the template sends
        // that text as-is rather than converting the object itself.
        HttpEntity<String> requestEntity = new HttpEntity<>(JsonUtils.writeObjectToFastJson(request), getHeader());
        ResponseEntity<R> responseEntity = restTemplate.postForEntity(url, requestEntity, responseClass, groupId);
        R body = responseEntity.getBody();
        // Overwrites whatever code the gateway returned with "1" before handing the body back, so
        // callers see this value regardless of the response.
        body.setCode("1");
        log.info("traceId:{}", body.getTraceId());
        return body;
    }

    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T, R extends CommonResponse> R postForTaxWare2(String subUrl, String groupId, T request, Class<R> responseClass, String methodName) {
        String url = gatewayProperties.getBaseUrl() + subUrl;
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("{}的post请求税件url:{}, groupId:{}, request:{}", methodName, url, groupId, JsonUtils.writeObjectToFastJson(request));
        }
        // Unlike postForTaxWare, the raw object is handed to RestTemplate's own message
        // converters, and the body's code is left untouched.
        HttpEntity<T> requestEntity = new HttpEntity<>(request, getHeader());
        ResponseEntity<R> responseEntity = restTemplate.postForEntity(url, requestEntity, responseClass, groupId);
        R body = responseEntity.getBody();
        return body;
    }

    // 全电请求税件, serialNo 作为请求头传递
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T, R> R postForTaxWareAllElectric(String subUrl, String groupId, T request, Class<R> responseClass, String methodName, String serialNo) {
        // Uses the global URL instead of the base URL; the groupId URI variable still expands
        // placeholders in subUrl.
        String url = gatewayProperties.getGlobalUrl() + subUrl;
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("全电请求税件url:{}, groupId:{}, request:{} methodName: {}", url, groupId, JsonUtils.writeObjectToFastJson(request), methodName);
        }
        HttpHeaders headers = getHeader();
        // getHeader returns a fresh HttpHeaders each time, so adding serialNo here affects only
        // this request.
        headers.add("serialNo", serialNo);
        HttpEntity<T> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, responseClass, groupId);
        R body = responseEntity.getBody();
        return body;
    }

    /**
     * PUT counterpart of postForTaxWare: it logs the request every time, ignoring the log switch,
     * and it also forces the code to "1".
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T, R extends CommonResponse> R putForTaxWare(String subUrl, String groupId, T request, Class<R> responseClass, String methodName) {
        String url = gatewayProperties.getBaseUrl() + subUrl;
        log.info("{}的put请求税件url:{}, groupId:{}, request:{}", methodName, url, groupId, JsonUtils.writeObjectToFastJson(request));
        HttpEntity<String> requestEntity = new HttpEntity<>(JsonUtils.writeObjectToFastJson(request), getHeader());
        ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.PUT, requestEntity, responseClass, groupId);
        R body = responseEntity.getBody();
        body.setCode("1");
        log.info("traceId:{}", body.getTraceId());
        return body;
    }

    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <R> R getForTaxWare(String subUrl, String groupId, Class<R> responseClass, String methodName) {
        String url = gatewayProperties.getBaseUrl() + subUrl;
        log.info("{}的get请求税件url:{}, groupId:{}", methodName, url, groupId);
        // A GET carries no body; the entity exists only to send the token headers.
        HttpEntity<String> requestEntity = new HttpEntity<>(null, getHeader());
        ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, responseClass, groupId);
        R body = responseEntity.getBody();
        return body;
    }

    /**
     * Builds gateway headers with a token for the main client credentials, fetched through the
     * proxy so a cached token is reused.
     */
    public HttpHeaders getHeader() {
        return getHeaderWithXAppToken(
                () -> restTemplateRetryHelper.getAccessToken(gatewayProperties.getClientId(), gatewayProperties.getSecret(), gatewayProperties.getLoginUrl())
        );
    }

    /**
     * The key joins method name, clientId and loginUrl, while the secret is left out; for clientId
     * "c1" and loginUrl "/login" it is "getAccessTokenc1/login". Only returned tokens are cached,
     * so a thrown exception leaves no entry.
     */
    @Cacheable(cacheNames = GET_ACCESS_TOKEN_KEY, key = "#root.methodName+#root.args[0]+#root.args[2]")
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public String getAccessToken(String clientId, String secret, String loginUrl) {
        LoginRequest loginRequest = new LoginRequest(clientId, secret);
        HttpHeaders requestHeaders = new HttpHeaders();
        // The login call sends no token header, only a JSON content type.
        requestHeaders.add("Content-Type", "application/json");
        HttpEntity<LoginRequest> requestEntity = new HttpEntity<>(loginRequest, requestHeaders);
        ResponseEntity<LoginResponse> response = restTemplate.postForEntity(loginUrl, requestEntity, LoginResponse.class);
        log.info("获取token结果  {}", null != response && null != response.getBody() ? response.getBody().getCode() : null);
        if (null != response && null != response.getBody()) {
            LoginResponse body = response.getBody();
            // A login code of 1 counts as success and returns the token from data; any other code
            // throws, which triggers the retry advice.
            if (body.getCode() == 1) {
                return body.getData();
            } else {
                throw new RuntimeException("获取token出现异常");
            }
        }
        throw new RuntimeException("当前获取token出现异常");
    }

    /**
     * tenantId fills the URL's placeholder, and the result is the HTTP status number rather than
     * the response body.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public int sendEmail(String url, String requestJson, Long tenantId) {
        HttpEntity<String> entity = new HttpEntity<>(requestJson, getHeader());
        log.info("发送邮件地址{}", url);
        log.info("请求中台邮件发送入参:{}", requestJson);
        ResponseEntity<String> exchange = restTemplate.exchange(url, HttpMethod.POST, entity, String.class, tenantId);
        log.info("发送邮件rest调用结果:{}", exchange.getStatusCodeValue());
        return exchange.getStatusCodeValue();
    }

    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public String queryLogistics(String url, HashMap<String, Object> paramMap) {
        log.info("requestURL: url={}", url);

        HttpEntity<String> httpEntity = new HttpEntity<>(null, getHeader());
        // paramMap is used as a map of URI template variables: entries fill only the matching
        // {name} placeholders in url and are not added as query parameters.
        ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, String.class, paramMap);
        String body = responseEntity.getBody();
        return body;
    }

    /**
     * The URI is sent as given, with no template expansion and no auth headers.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public byte[] getSplitResult(URI uri) {
        ResponseEntity<byte[]> response = restTemplate.getForEntity(uri, byte[].class);
        return response.getBody();
    }


    /**
     * Takes a full URL with no URI variables; the body is serialized with fastjson as in
     * postForTaxWare, but the response code is not changed.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T, R extends CommonResponse> R postCherryEntity(String url, T request, Class<R> tClass) {
        log.info("post cherry请求税件url:{}", url);
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("cherry请求税件:\r\n{}", JsonUtils.writeObjectToFastJson(request));
        }
        HttpEntity<String> requestEntity = new HttpEntity<>(JsonUtils.writeObjectToFastJson(request), getHeader());
        ResponseEntity<R> responseEntity = restTemplate.postForEntity(url, requestEntity, tClass);
        R body = responseEntity.getBody();
        log.info("traceId:{}", body.getTraceId());
        return body;
    }

    /**
     * The caller supplies all headers, so no token is added here. The reply is read as a raw
     * RedNoBaseResponse, leaving its result as an untyped value.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T> RedNoBaseResponse<T> exchange(String url, HttpMethod httpMethod, Object requestPayload, Class<T> tClass, HttpHeaders headers) {
        HttpEntity httpEntity = new HttpEntity(requestPayload, headers);
        log.info(String.format("调用红字信息服务url:%s, body:%s", url, JSON.toJSON(httpEntity)));
        // The elapsed time covers only the HTTP exchange, not the logging or the result
        // conversion.
        long start = System.currentTimeMillis();
        RedNoBaseResponse response = restTemplate.exchange(url, httpMethod, httpEntity, RedNoBaseResponse.class).getBody();
        long end = System.currentTimeMillis();
        log.info("调用红字信息服务请求耗时:{}ms", end - start);
        log.info("调用红字信息服务response:" + JSON.toJSONString(response));
        Object result = response.getResult();
        // Converts the untyped result by writing it back to JSON text and parsing that into
        // tClass; for example a map holding id=5 becomes "{\"id\":5}" and then a tClass instance.
        // A null result or a null tClass leaves the result as received.
        if(Objects.nonNull(result) && Objects.nonNull(tClass)){
            response.setResult(JSON.parseObject(JSON.toJSONString(result), tClass));
        }
        return response;
    }

    // 使用长超时的 template
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T> RedNoBaseResponse<T> exchangeLong(String url, HttpMethod httpMethod, Object requestPayload, Class<T> tClass, HttpHeaders headers) {
        HttpEntity httpEntity = new HttpEntity(requestPayload, headers);
        log.info(String.format("调用红字信息服务url:%s, body:%s", url, JSON.toJSON(httpEntity)));
        long start = System.currentTimeMillis();
        RedNoBaseResponse response = longTimeRestTemplate.exchange(url, httpMethod, httpEntity, RedNoBaseResponse.class).getBody();
        long end = System.currentTimeMillis();
        log.info("调用红字信息服务请求耗时:{}ms", end - start);
        log.info("调用红字信息服务response:" + JSON.toJSONString(response));
        Object result = response.getResult();
        if(Objects.nonNull(result) && Objects.nonNull(tClass)){
            response.setResult(JSON.parseObject(JSON.toJSONString(result), tClass));
        }
        return response;
    }
    /**
     * Posts to the message URL using a token from the message credentials. This overload takes a
     * ParameterizedTypeReference so that generic response types such as lists can be bound.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T, V> V postWithXAppToken(String subUrl, T request, ParameterizedTypeReference<V> responseClass, Object... urlParams) {
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            // urlParams are varargs URI variables, filled into the placeholders of subUrl in
            // order.
            log.info("postWithXAppToken url: {}, request: {}, urlParams: {}", subUrl, JsonUtils.writeObjectToJson(request), JsonUtils.writeObjectToJson(urlParams));
        }
        HttpEntity<T> requestEntity = new HttpEntity<>(request, getMessageHeader());
        ResponseEntity<V> exchange = restTemplate.exchange(
                gatewayProperties.getMessageUrl() + subUrl, HttpMethod.POST, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * Overload for a plain response class; otherwise identical to the one above.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T, V> V postWithXAppToken(String subUrl, T request, Class<V> responseClass, Object... urlParams) {
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("postWithXAppToken url: {}, request: {}, urlParams: {}", subUrl, JsonUtils.writeObjectToJson(request), JsonUtils.writeObjectToJson(urlParams));
        }
        HttpEntity<T> requestEntity = new HttpEntity<>(request, getMessageHeader());
        ResponseEntity<V> exchange = restTemplate.exchange(
                gatewayProperties.getMessageUrl() + subUrl, HttpMethod.POST, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * GET to the message URL with the message token, which is useful for generic response types.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <V> V getWithXAppToken(String subUrl, ParameterizedTypeReference<V> responseClass, Object... urlParams) {
        log.info("getWithXAppToken url: {}, urlParams: {}", subUrl, JsonUtils.writeObjectToJson(urlParams));
        HttpEntity<Object> requestEntity = new HttpEntity<>(getMessageHeader());
        ResponseEntity<V> exchange = restTemplate.exchange(
                gatewayProperties.getMessageUrl() + subUrl, HttpMethod.GET, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * Uses the message client id, secret and login URL, so its token is cached under a separate
     * key from getHeader's.
     */
    public HttpHeaders getMessageHeader() {
        return getHeaderWithXAppToken(
                () -> restTemplateRetryHelper.getAccessToken(gatewayProperties.getMessageClientId(), gatewayProperties.getMessageSecret(), gatewayProperties.getMessageLoginUrl())
        );
    }

    /**
     * Calls the supplier once per invocation and returns new headers, so callers may add their own
     * entries safely.
     */
    public HttpHeaders getHeaderWithXAppToken(Supplier<String> getToken) {
        String token = getToken.get();
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        headers.add("x-app-token", token);
        return headers;
    }

    /**
     * Takes a full URL, not a sub-path, and authenticates with the main gateway token from
     * getHeader.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <V> V getWithPaasToken(String url, Class<V> responseClass, Object... urlParams) {
        log.info("getWithPaasToken url: {}, urlParams: {}", url, JsonUtils.writeObjectToJson(urlParams));
        HttpEntity<Object> requestEntity = new HttpEntity<>(getHeader());
        ResponseEntity<V> exchange = restTemplate.exchange(
                url, HttpMethod.GET, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * Plain POST with caller-supplied headers. It adds no token and has no retry, so it makes a
     * single attempt.
     */
    public <T, V> V post(String url, T request, HttpHeaders headers, Class<V> responseClass, Object... urlParams) {
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("post, url:{}, request:{}, headers:{}, urlParams:{}", url, JsonUtils.writeObjectToJson(request),
                JsonUtils.writeObjectToJson(headers), JsonUtils.writeObjectToJson(urlParams));
        }
        HttpEntity<T> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<V> exchange = restTemplate.exchange(
                url, HttpMethod.POST, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * Generic-type overload of post with the same behaviour.
     */
    public <T, V> V post(String url, T request, HttpHeaders headers, ParameterizedTypeReference<V> responseClass, Object... urlParams) {
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("post, url:{}, request:{}, headers:{}, urlParams:{}", url, JsonUtils.writeObjectToJson(request),
                JsonUtils.writeObjectToJson(headers), JsonUtils.writeObjectToJson(urlParams));
        }
        HttpEntity<T> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<V> exchange = restTemplate.exchange(
                url, HttpMethod.POST, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * Plain GET with caller headers only; the request is always logged, headers included.
     */
    public <V> V get(String url, HttpHeaders headers, Class<V> responseClass, Object... urlParams) {
        log.info("get, url:{}, headers:{}, urlParams:{}", url, JsonUtils.writeObjectToJson(headers), JsonUtils.writeObjectToJson(urlParams));
        HttpEntity<Object> requestEntity = new HttpEntity<>(headers);
        ResponseEntity<V> exchange = restTemplate.exchange(
                url, HttpMethod.GET, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    public <V> V get(String url, HttpHeaders headers, ParameterizedTypeReference<V> responseClass, Object... urlParams) {
        log.info("get, url:{}, headers:{}, urlParams:{}", url, JsonUtils.writeObjectToJson(headers), JsonUtils.writeObjectToJson(urlParams));
        HttpEntity<Object> requestEntity = new HttpEntity<>(headers);
        ResponseEntity<V> exchange = restTemplate.exchange(
                url, HttpMethod.GET, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * PUT without a body; only the headers and URI variables are sent.
     */
    public <V> V put(String url, HttpHeaders headers, ParameterizedTypeReference<V> responseClass, Object... urlParams){
        log.info("put, url:{}, headers:{}, urlParams:{}", url, JsonUtils.writeObjectToJson(headers), JsonUtils.writeObjectToJson(urlParams));
        HttpEntity<Object> requestEntity = new HttpEntity<>(headers);
        ResponseEntity<V> exchange = restTemplate.exchange(
                url, HttpMethod.PUT, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * DELETE without a body; it makes a single attempt, like the other plain verbs.
     */
    public <V> V delete(String url, HttpHeaders headers, ParameterizedTypeReference<V> responseClass, Object... urlParams){
        log.info("delete, url:{}, headers:{}, urlParams:{}", url, JsonUtils.writeObjectToJson(headers), JsonUtils.writeObjectToJson(urlParams));
        HttpEntity<Object> requestEntity = new HttpEntity<>(headers);
        ResponseEntity<V> exchange = restTemplate.exchange(
                url, HttpMethod.DELETE, requestEntity, responseClass, urlParams
        );
        return exchange.getBody();
    }

    /**
     * The switch chooses the auth style: when on, an x-app-token header from the message
     * credentials; when off, a session cookie built from a page-login token.
     */
    public HttpHeaders getInvoiceSharingHeader() {
        if(invoiceSharingProperties.isTokenSwitch()){
            return getMessageHeader();
        }
        else {
            // Goes through the proxy so the cached page token is reused instead of logging in on
            // every call.
            String token = restTemplateRetryHelper.getPageLoginToken();
            HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Type", "application/json");
            headers.add("Cookie", "xforce-saas-token=" + token);
            return headers;
        }
    }

    /**
     * The key is only the method name, so one token is cached for the whole application whatever
     * the configured credentials are.
     */
    @Cacheable(cacheNames = GET_ACCESS_TOKEN_KEY, key = "#root.methodName")
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public String getPageLoginToken() {
        UserNormalLoginRequest loginRequest = new UserNormalLoginRequest(invoiceSharingProperties.getLoginUsername(), invoiceSharingProperties.getLoginPassword());
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.add("Content-Type", "application/json");
        HttpEntity<UserNormalLoginRequest> requestEntity = new HttpEntity<UserNormalLoginRequest>(loginRequest, requestHeaders);
        // The login path is fixed here and appended to the configured login URL.
        String subUrl = "/api/internal/login";
        UserNormalLoginResponse loginResponse = restTemplate.postForEntity(invoiceSharingProperties.getLoginUrl() + subUrl, requestEntity, UserNormalLoginResponse.class).getBody();
        log.info("获取pageToken结果  {}", null != loginResponse ? loginResponse.getCode() : null);
        // Success is a code equal to Response.OK; the token is then read from the
        // "xforce-saas-token" entry of the data map.
        if(Response.OK.equals(loginResponse.getCode())){
            return (String) loginResponse.getData().get("xforce-saas-token");
        }
        throw new RuntimeException("获取token出现异常");
    }

    /**
     * POST through the long-timeout template with caller headers; it has no retry annotation and
     * makes a single attempt.
     */
    public <T, V> V longTimePost(String url, T request, HttpHeaders headers, ParameterizedTypeReference<V> responseClass, Object... urlParams) {
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("post, url:{}, request:{}, headers:{}, urlParams:{}", url, JsonUtils.writeObjectToJson(request), JsonUtils.writeObjectToJson(headers), JsonUtils.writeObjectToJson(urlParams));
        }
        HttpEntity<T> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<V> exchange = longTimeRestTemplate.exchange(url, HttpMethod.POST, requestEntity, responseClass, urlParams);
        return exchange.getBody();
    }

    /**
     * Class-typed overload of longTimePost with the same behaviour.
     */
    public <T, V> V longTimePost(String url, T request, HttpHeaders headers, Class<V> responseClass, Object... urlParams) {
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("post, url:{}, request:{}, headers:{}, urlParams:{}", url, JsonUtils.writeObjectToJson(request), JsonUtils.writeObjectToJson(headers), JsonUtils.writeObjectToJson(urlParams));
        }
        HttpEntity<T> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<V> exchange = longTimeRestTemplate.exchange(url, HttpMethod.POST, requestEntity, responseClass, urlParams);
        return exchange.getBody();
    }
    /**
     * Same client id and secret as getHeader but a login URL built from the user-center URL plus
     * "/client/login". Because the URL is part of the cache key, this token is cached separately.
     */
    public HttpHeaders getLogisticsHeader() {
        return getHeaderWithXAppToken(
                () -> restTemplateRetryHelper.getAccessToken(gatewayProperties.getClientId(), gatewayProperties.getSecret(), gatewayProperties.getUserCenterUrl()+"/client/login")
        );
    }

    /**
     * The HTTP method is chosen by the caller despite the name, and no URI variables are expanded.
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
    public <T, V> V postForRedLetter(String url, HttpMethod httpMethod, T request, ParameterizedTypeReference<V> responseClass, HttpHeaders headers) {
        log.info("postWithXAppToken url: {}, request: {}, urlParams: {}", url, JsonUtils.writeObjectToJson(request));
        HttpEntity<T> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<V> exchange = restTemplate.exchange(
                url, httpMethod, requestEntity, responseClass
        );
        return exchange.getBody();
    }

    public <T, R> R postForTaxWareVerify(String subUrl, String groupId, T request, ParameterizedTypeReference<R> responseClass, String methodName) {
        String url = gatewayProperties.getGlobalUrl() + subUrl;
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("验真请求税件url:{}, groupId:{}, request:{} methodName: {}", url, groupId, JsonUtils.writeObjectToFastJson(request), methodName);
        }
        HttpHeaders headers = getHeader();
        HttpEntity<T> requestEntity = new HttpEntity<>(request, headers);
        ResponseEntity<R> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, responseClass, groupId);
        R body = responseEntity.getBody();
        return body;
    }
}
