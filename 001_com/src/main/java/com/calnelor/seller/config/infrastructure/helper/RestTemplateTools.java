/*
 * Wraps gateway HTTP calls so that most methods return a response object instead of throwing. Each
 * call resolves a URL from GatewayProperties unless the path already starts with "http". It then
 * builds headers that carry the user-center token and hands the request to
 * RestTemplateRetryHelper. Methods typed on CommonResponse mark a received body with code "1".
 * Their failures go through one of the getFailResponse overloads, which copy the code, message and
 * trace id from an HTTP error body or fall back to code "-1". The two user-center methods catch
 * only HTTP status errors and return null for them.
 */
package com.calnelor.seller.config.infrastructure.helper;

import com.calnelor.seller.config.config.GatewayProperties;
import com.calnelor.seller.config.models.BusiTypeAndUserRelationResponse;
import com.calnelor.seller.config.models.CommonResponse;
import com.calnelor.seller.config.models.RestResponse;
import com.calnelor.seller.config.models.UserInfoFromUserCenterResponse;
import com.calnelor.seller.config.task.SellerConfigUserCenterTokenTask;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class RestTemplateTools {

    private static final Logger log = LoggerFactory.getLogger(RestTemplateTools.class);

    private final RestTemplateRetryHelper restTemplateRetryHelper;

    private final GatewayProperties gatewayProperties;

    private final SellerConfigUserCenterTokenTask sellerConfigUserCenterTokenTask;

    /**
     * Relative paths are appended to the base URL after the group id, with no separator added, so
     * base URL B, groupId 42 and subUrl "/rules" give B + "42/rules". A subUrl beginning with
     * "http" (including "https") is used unchanged, and groupId is then ignored.
     */
    public <T extends CommonResponse> T postEntity(Object req, Long groupId,
                                                   String subUrl, Class<T> tClass) {
        String url = subUrl;
        if (!subUrl.startsWith("http")) {
            url = gatewayProperties.getBaseUrl() + groupId + subUrl;
        }
        // The request is serialized before the try, so a failure while converting it to JSON is
        // not turned into a fail response and propagates to the caller.
        String reqStr = JsonUtils.writeObjectToFastJson(req);
        try {
            HttpHeaders header = getHeader();
            log.info("请求税件结果tResponseEntity url {}  reqStr {}", url, reqStr);
            ResponseEntity<T> tResponseEntity = restTemplateRetryHelper
                    .postEntity(url, reqStr, header, tClass);
            log.info("请求税件结果tResponseEntity {}", JsonUtils.writeObjectToFastJson(tResponseEntity));
            T body = tResponseEntity.getBody();
            // Code "1" marks success whatever the body itself reported. A null body makes this
            // call throw a NullPointerException, which the catch below turns into a "-1" response.
            body.setCode("1");
            return body;
        } catch (Exception e) {
            // The unresolved subUrl, not the full URL, is what gets logged on failure.
            return getFailResponse(tClass, e, subUrl);
        }
    }


    /**
     * Same flow as the grouped overload, but relative paths are prefixed with the global URL and
     * no group id is used.
     */
    public <T extends CommonResponse> T postEntity(Object req, String subUrl, Class<T> tClass) {
        String url = subUrl;
        if (!subUrl.startsWith("http")) {
            url = gatewayProperties.getGlobalUrl() + subUrl;
        }
        String reqStr = JsonUtils.writeObjectToFastJson(req);
        try {
            HttpHeaders header = getHeader();
            log.info("请求税件结果tResponseEntity url {}  reqStr {}", url, reqStr);
            ResponseEntity<T> tResponseEntity = restTemplateRetryHelper
                    .postEntity(url, reqStr, header, tClass);
            log.info("请求税件结果tResponseEntity {}", JsonUtils.writeObjectToFastJson(tResponseEntity));
            T body = tResponseEntity.getBody();
            body.setCode("1");
            return body;
        } catch (Exception e) {
            return getFailResponse(tClass, e, subUrl);
        }
    }

    /**
     * Unlike the other post methods, the request object goes to the helper unserialized, and the
     * cherry URL is always prepended, even to paths that start with "http".
     */
    public <T, R extends CommonResponse> R postCherryEntity(T req, String subUrl,
                                                            Class<R> responseClass) {
        String url = gatewayProperties.getCherryUrl() + subUrl;
        try {
            // A response without a body comes back as a "-1" failure, as in postEntity.
            return Objects.requireNonNull(restTemplateRetryHelper.postCherryEntity(url, req, getHeader(), responseClass), "税件请求结果为空");
        } catch (Exception e) {
            return getFailResponse(responseClass, e, subUrl);
        }
    }

    /**
     * Always prefixes the base URL and group id. There is no check for an absolute "http" path
     * here, unlike getEntity and deleteEntity.
     */
    public <T extends CommonResponse> T putEntity(Object req, Long groupId,
                                                  String subUrl, Class<T> tClass) {
        String req_url = gatewayProperties.getBaseUrl() + groupId + subUrl;
        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper
                    .putEntity(req_url, req, getHeader(), tClass);
            T body = exchange.getBody();
            body.setCode("1");
            return body;
        } catch (Exception e) {
            return getFailResponse(tClass, e, subUrl);
        }
    }

    /**
     * Same as putEntity but sends a PATCH through the helper; an empty body also ends as a "-1"
     * response via the catch.
     */
    public <T extends CommonResponse> T patchEntity(Object req, Long groupId,
                                                    String subUrl, Class<T> tClass) {
        String req_url = gatewayProperties.getBaseUrl() + groupId + subUrl;
        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper
                    .patchEntity(req_url, req, getHeader(), tClass);
            T body = exchange.getBody();
            body.setCode("1");
            return body;
        } catch (Exception e) {
            return getFailResponse(tClass, e, subUrl);
        }
    }

    /**
     * Resolves the URL like the grouped postEntity, but the request object goes to the helper as
     * it is rather than as a JSON string.
     */
    public <T extends CommonResponse> T getEntity(Object req, Long groupId,
                                                  String subUrl, Class<T> tClass) {

        String req_url = subUrl;
        if (!subUrl.startsWith("http")) {
            req_url = gatewayProperties.getBaseUrl() + groupId + subUrl;
        }
        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper
                    .getEntity(req_url, req, getHeader(), tClass);
            T body = exchange.getBody();
            body.setCode("1");
            return body;
        } catch (Exception e) {
            return getFailResponse(tClass, e, subUrl);
        }
    }

    public <T extends CommonResponse> T deleteEntity(Object req, Long groupId,
                                                     String subUrl, Class<T> tClass) {
        String req_url = subUrl;
        if (!subUrl.startsWith("http")) {
            req_url = gatewayProperties.getBaseUrl() + groupId + subUrl;
        }
        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper
                    .deleteEntity(req_url, req, getHeader(), tClass);
            T body = exchange.getBody();
            body.setCode("1");
            return body;
        } catch (Exception e) {
            return getFailResponse(tClass, e, subUrl);
        }

    }

    /**
     * Global-URL variant of deleteEntity for calls made without a group id.
     */
    public <T extends CommonResponse> T deleteEntity(Object req, String subUrl, Class<T> tClass) {
        String url = subUrl;
        if (!subUrl.startsWith("http")) {
            url = gatewayProperties.getGlobalUrl() + subUrl;
        }

        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper
                    .deleteEntity(url, req, getHeader(), tClass);
            T body = exchange.getBody();
            body.setCode("1");
            return body;
        } catch (Exception e) {
            return getFailResponse(tClass, e, subUrl);
        }

    }

    /**
     * Builds the typed failure result by reflection, so tClass needs an accessible no-arg
     * constructor. If instantiation fails, it logs and returns null, which every caller in this
     * class passes straight back to its own caller.
     */
    public <T extends CommonResponse> T getFailResponse(Class<T> tClass, Exception e,
                                                        String req_url) {
        try {
            T t = tClass.newInstance();
            // For HTTP status errors, the server's own code, message and trace id are kept. If the
            // error body does not convert into a CommonResponse, the result is returned with those
            // fields left unset.
            if (e instanceof HttpStatusCodeException) {
                String data = ((HttpStatusCodeException) e).getResponseBodyAsString();
                CommonResponse commonResponse = JsonUtils
                        .writeFastJsonToObject(data, CommonResponse.class);
                if (Objects.nonNull(commonResponse)) {
                    t.setCode(commonResponse.getCode());
                    t.setMessage(commonResponse.getMessage());
                    t.setTraceId(commonResponse.getTraceId());
                }
                log.info("请求税件url:{},失败原因:{}", req_url, e.getMessage());

                return t;
            } else {
                log.error("请求税件url发生异常", e);
                t.setCode("-1");
                t.setMessage(e.getMessage());
                return t;
            }
        } catch (InstantiationException e1) {
            log.error("转换失败消息异常InstantiationException", e);
        } catch (IllegalAccessException e1) {
            log.error("转换失败消息异常IllegalAccessException", e);
        }
        return null;
    }

    /**
     * Passes the token task's getter as a method reference so the helper can obtain the
     * user-center token when it builds the headers.
     */
    public HttpHeaders getHeader() {
        return restTemplateRetryHelper.getHeader(sellerConfigUserCenterTokenTask::getPaasUserCenterToken);
    }

    /**
     * Only concatenates the goods base URL and the path; no "http" check or group id applies.
     */
    public String getTaxCodeUrl(String subUrl) {
        return gatewayProperties.getGoodsBaseUrl() + subUrl;
    }

    /**
     * Returns the body untouched, with no code set on success, so a null body yields null rather
     * than a failure response.
     */
    public <R> RestResponse<R> getFromTaxWare(String subUrl, ParameterizedTypeReference<RestResponse<R>> responseClass, Object... urlVariable) {
        String url = subUrl;
        if (!subUrl.startsWith("http")) {
            url = gatewayProperties.getGlobalUrl() + subUrl;
        }
        try {
            ResponseEntity<RestResponse<R>> exchange = restTemplateRetryHelper
                    .getEntity(url, getHeader(), responseClass, urlVariable);
            return exchange.getBody();
        } catch (Exception e) {
            log.error("getFromTaxWare exception: {}, {}", url, e.getMessage(), e);
            // Delegates to the RestResponse overload of getFailResponse, which builds its result
            // without reflection.
            return getFailResponse(e, subUrl);
        }
    }

    /**
     * Serializes the request to a JSON string like postEntity but, like getFromTaxWare, returns
     * the body exactly as received.
     */
    public <T, R> RestResponse<R> postForTaxWare(String subUrl, T request, ParameterizedTypeReference<RestResponse<R>> responseClass, Object... uriVariables) {
        String url = subUrl;
        if (!subUrl.startsWith("http")) {
            url = gatewayProperties.getGlobalUrl() + subUrl;
        }
        String reqStr = JsonUtils.writeObjectToFastJson(request);
        try {
            HttpHeaders header = getHeader();
            ResponseEntity<RestResponse<R>> tResponseEntity = restTemplateRetryHelper
                    .postEntity(url, reqStr, header, responseClass, uriVariables);
            log.info("请求税件结果tResponseEntity {}", JsonUtils.writeObjectToFastJson(tResponseEntity));
            return tResponseEntity.getBody();
        } catch (Exception e) {
            return getFailResponse(e, subUrl);
        }
    }

    /**
     * Uses the same code, message and traceId mapping as the typed overload, but creates the
     * RestResponse directly. Its catch covers any exception, including one thrown while parsing
     * the error body, and in that case it returns null.
     */
    public <R> RestResponse<R> getFailResponse(Exception e, String reqUrl) {
        try {
            RestResponse<R> t = new RestResponse<>();
            if (e instanceof HttpStatusCodeException) {
                String data = ((HttpStatusCodeException) e).getResponseBodyAsString();
                CommonResponse commonResponse = JsonUtils.writeFastJsonToObject(data, CommonResponse.class);
                if (Objects.nonNull(commonResponse)) {
                    t.setCode(commonResponse.getCode());
                    t.setMessage(commonResponse.getMessage());
                    t.setTraceId(commonResponse.getTraceId());
                }
                log.info("请求税件url:{},失败原因:{}", reqUrl, e.getMessage());
            } else {
                log.error("请求税件url发生异常", e);
                t.setCode("-1");
                t.setMessage(e.getMessage());
            }
            return t;
        } catch (Exception e1) {
            log.error("转换失败消息异常, 请求税件url:{}", reqUrl, e1);
        }
        return null;
    }


    /**
     * Only HttpStatusCodeException is caught; it is turned into null after the request is logged
     * as JSON, and any other exception reaches the caller. The string "putEntity" is passed
     * through to the helper as its last argument.
     */
    public <T, R extends BusiTypeAndUserRelationResponse> R putEntity(T req, String groupId, String userId, String subUrl,
                                                                       Class<R> responseClass) {
        try {
            return restTemplateRetryHelper.putForUserCenter(subUrl, groupId, userId, req, responseClass, "putEntity");
        } catch (HttpStatusCodeException e) {
            log.error("putEntity exception: {}, {}",
                    com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(req), e.getMessage(), e);
            return null;
        }
    }

    /**
     * Same handling as the user-center putEntity: HTTP status errors give null, and other
     * exceptions propagate.
     */
    public <T extends UserInfoFromUserCenterResponse> T getFromUserCenter(String url, Class<T> tClass) {
        try {
            return restTemplateRetryHelper.getForUserCenter(url, tClass, "getEntity");
        } catch (HttpStatusCodeException e) {
            log.error("getForUserCenter exception: {}, {}", url, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Constructor injection of the three collaborators that Spring supplies to this component.
     */
    public RestTemplateTools(final RestTemplateRetryHelper restTemplateRetryHelper, final GatewayProperties gatewayProperties, final SellerConfigUserCenterTokenTask sellerConfigUserCenterTokenTask) {
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
        this.sellerConfigUserCenterTokenTask = sellerConfigUserCenterTokenTask;
    }
}
