/*
 * Turns request objects into calls on RestTemplateRetryHelper and returns a CommonResponse subtype
 * instead of letting call failures escape. Each verb method builds the target URL from baseUrl,
 * the group id and the sub-path. It adds the headers from getHeader and marks a returned body with
 * code "1". Each one catches any Exception, including one left after the helper's retries, and
 * getFailResponse turns it into a fresh instance carrying the remote error's code, message and
 * trace id, or code "-1".
 */
package com.calnelor.seller.config.proxy;

import com.google.api.client.util.Maps;
import com.calnelor.seller.config.cahe.LocalCacheManager;
import com.calnelor.seller.config.proxy.model.device.CommonResponse;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class RestTemplateTools {
    private static final Logger logger = LoggerFactory.getLogger(RestTemplateTools.class) ;
    @Autowired
    private LocalCacheManager localCacheManager ;
    /**
     * The group id is appended directly after this prefix, so any separator must already be in
     * baseUrl or in subUrl.
     */
    @Value("${invoice.makeout.base.url}")
    private String baseUrl;
    @Value("${invoice.makeout.client.clientId:your-client-id}")
    private String clientId;
    @Value("${invoice.makeout.client.secret:your-client-secret}")
    private String secret;
    @Value("${invoice.makeout.login.url:http://paas.example/api/client/login}")
    private String loginUrl;

    @Value("${rest.template.connect.timeout:30000}")
    private int connectTimeot;
    @Value("${rest.template.read.timeout:180000}")
    private int readTimeot;
    @Value("${goods.base.url:http://paas.example/api/}")
    private String goodsBaseUrl ;
    @Value("${invoice.makeout.global.url:http://paas.example/}")
    private String globalPath ;

    @Autowired
    private RestTemplateRetryHelper restTemplateRetryHelper ;




    /**
     * An absolute subUrl is used as given; otherwise groupId 42 and subUrl "/orders" give baseUrl
     * followed by "42/orders". subUrl must not be null.
     */
    public <T extends CommonResponse> T postEntity(Object req, Long groupId, String subUrl, Class<T> tClass) {

        String url = subUrl ;
        if(!subUrl.startsWith("http")){
            url = baseUrl + groupId + subUrl ;
        }

        // Serialized here because the helper's POST sends a ready JSON string.
        String reqStr = JsonUtils.writeObjectToFastJson(req);
        try {

            HttpHeaders header = getHeader();
            ResponseEntity<T> tResponseEntity = restTemplateRetryHelper.postEntity(url, reqStr, header, tClass);
            logger.info("请求税件结果tResponseEntity{}",JsonUtils.writeObjectToFastJson(tResponseEntity));
            T body = tResponseEntity.getBody();
            logger.info("请求税件结果body{}",JsonUtils.writeObjectToFastJson(body));
            // Marks success by overwriting whatever code the server put in the body.
            body.setCode("1");
            return body;

        } catch (Exception e) {
           // The failure is logged and mapped with subUrl, not the full URL.
           return getFailResponse(tClass, e,subUrl) ;
        }


    }

    /**
     * PUT and PATCH prefix baseUrl and the group id even when subUrl is already absolute.
     */
    public <T extends CommonResponse> T putEntity(Object req, Long groupId,String subUrl, Class<T> tClass) {
        String req_url = baseUrl + groupId + subUrl;
        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper.putEntity(req_url, req, getHeader(), tClass);
            T body = exchange.getBody() ;
            // The helper's PUT does not reject an empty body, so a null body throws
            // NullPointerException here, which the catch maps to code "-1".
            body.setCode("1");
            return body ;

        } catch (Exception e) {
           return getFailResponse(tClass, e,subUrl) ;
        }
    }


    public <T extends CommonResponse> T patchEntity(Object req, Long groupId,String subUrl, Class<T> tClass) {
        String req_url = baseUrl + groupId + subUrl;
        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper.patchEntity(req_url, req, getHeader(), tClass);
            T body = exchange.getBody() ;
            body.setCode("1");
            return body ;

        } catch (Exception e) {
           return getFailResponse(tClass, e,subUrl) ;
        }
    }

    public <T extends CommonResponse> T getEntity(Object req, Long groupId, String subUrl, Class<T> tClass) {

        String req_url = subUrl ;
        if(!subUrl.startsWith("http")){
            req_url = baseUrl + groupId + subUrl ;
        }
        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper.getEntity(req_url, req, getHeader(), tClass);
            T body = exchange.getBody() ;
            body.setCode("1");
            return body ;

        } catch (Exception e) {
           return getFailResponse(tClass, e,subUrl) ;
        }

    }
    public <T extends CommonResponse> T deleteEntity(Object req, Long groupId, String subUrl, Class<T> tClass) {

        String req_url = subUrl ;
        if(!subUrl.startsWith("http")){
            req_url = baseUrl + groupId + subUrl ;
        }
        try {
            ResponseEntity<T> exchange = restTemplateRetryHelper.deleteEntity(req_url, req, getHeader(), tClass);
            T body = exchange.getBody() ;
            body.setCode("1");
            return body ;

        } catch (Exception e) {
           return getFailResponse(tClass, e,subUrl) ;
        }

    }



    /**
     * tClass needs an accessible no-arg constructor; if reflection fails, the original exception
     * is logged and null is returned, so the verb methods can return null.
     */
    public   <T extends CommonResponse> T getFailResponse(Class<T> tClass,Exception e,String req_url){
        try {
            T t = tClass.newInstance() ;
            // HTTP status errors carry the remote body, which is parsed as a CommonResponse; if
            // parsing yields null, the new instance is returned with its fields unset. These are
            // logged at info, without a stack trace.
            if( e instanceof HttpStatusCodeException ){
                String data = ((HttpStatusCodeException) e).getResponseBodyAsString() ;
                CommonResponse commonResponse = JsonUtils.writeFastJsonToObject(data, CommonResponse.class);
                if(Objects.nonNull(commonResponse)){
                    t.setCode(commonResponse.getCode());
                    t.setMessage(commonResponse.getMessage());
                    t.setTraceId(commonResponse.getTraceId());
                }
                logger.info("请求税件url:{},失败原因:{}",req_url,e.getMessage());

                return t ;

            }else{

                // Any other failure, such as a timeout or a NullPointerException from a missing
                // body, is logged with its stack trace and reported as code "-1" with the
                // exception's message.
                logger.error("请求税件url发生异常", e);
                t.setCode("-1");

                t.setMessage(e.getMessage());
                return t ;
            }


        } catch (InstantiationException e1) {
            logger.error("转换失败消息异常InstantiationException", e);
        } catch (IllegalAccessException e1) {
            logger.error("转换失败消息异常IllegalAccessException", e);
        }
        return null ;
    }


    /**
     * Asks localCacheManager for a token with the configured client id, secret and login URL on
     * every call.
     */
    public HttpHeaders getHeader(){
        String token = localCacheManager.getAccessToken(clientId, secret, loginUrl);

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.add(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE);
        requestHeaders.add("x-app-token", token);
        return requestHeaders;
    }

    /**
     * Plain concatenation with goodsBaseUrl; no group id is inserted, unlike the verb methods.
     */
    public String getTaxCodeUrl(String subUrl){
        return goodsBaseUrl+subUrl ;

    }

    /**
     * Same two headers as getHeader, returned as a mutable map for callers that take headers in
     * that form.
     */
    public Map<String, String> getMapHeader(){
        String token = localCacheManager.getAccessToken(clientId, secret, loginUrl);
        logger.info("获取token开始");
        Map<String,String> requestHeaders = Maps.newHashMap();
        requestHeaders.put(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE);
        requestHeaders.put("x-app-token", token);
        return requestHeaders;
    }


}
