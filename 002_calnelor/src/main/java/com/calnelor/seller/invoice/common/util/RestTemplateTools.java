/*
 * Fetches an access token by posting the configured client id and secret to a login URL, then
 * wraps the token in JSON request headers for outbound calls. getHeader calls getAcessToken every
 * time, so each header map costs one login request. The login goes through the injected
 * RestTemplate. The constructor separately builds a second RestTemplate that uses the shared Feign
 * timeouts and UTF-8 string conversion.
 */
package com.calnelor.seller.invoice.common.util;

import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.constants.ConstantUtils;
import com.calnelor.seller.invoice.dto.LoginRequest;
import com.calnelor.seller.invoice.dto.LoginResponse;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class RestTemplateTools {

    private static final Logger logger = LoggerFactory.getLogger(RestTemplateTools.class);

    @Autowired
    private RestTemplate  restTemplate;

    /**
     * Built in the constructor with its own request factory, so it does not depend on the injected
     * restTemplate bean.
     */
    private final RestTemplate redditFeignRestTemplate;

    /**
     * The credentials and the login URL come from configuration, and each falls back to the
     * literal default after the colon when its property is absent.
     */
    @Value("${invoice.makeout.client.clientId:CLIENT_ID}")
    private String clientId;
    @Value("${invoice.makeout.client.secret:CLIENT_SECRET}")
    private String secret;
    @Value("${invoice.makeout.login.url:http://paas.example/api/client/login}")
    private String loginUrl;

    public RestTemplateTools(){

        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        // Sets a connect timeout of 2000 ms and a read timeout of 180000 ms, both taken from
        // ConstantUtils.
        requestFactory.setConnectTimeout(ConstantUtils.FEIGN_CONNECT_TIMEOUT);
        requestFactory.setReadTimeout(ConstantUtils.FEIGN_READ_TIMEOUT);
        // Streams the request body to the connection instead of buffering it in memory first.
        requestFactory.setBufferRequestBody(false);
        this.redditFeignRestTemplate = new RestTemplate(requestFactory);
        List<HttpMessageConverter<?>> list = redditFeignRestTemplate.getMessageConverters();
        // Only the first StringHttpMessageConverter in the list gets UTF-8 as its default charset,
        // because the loop stops at the first match.
        for (HttpMessageConverter<?> httpMessageConverter : list) {
            if (httpMessageConverter instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter) httpMessageConverter).setDefaultCharset(Charset.forName("UTF8"));
                break;
            }
        }

    }

    public String getAcessToken(){
        LoginRequest loginRequest = new LoginRequest(clientId, secret);
        //头部信息
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.add("Content-Type", "application/json");

        HttpEntity<LoginRequest> requestEntity = new HttpEntity<>(loginRequest, requestHeaders);
        // This call uses the injected restTemplate, not the client built in the constructor.
        ResponseEntity<LoginResponse> response = restTemplate.postForEntity(loginUrl, requestEntity, LoginResponse.class);
        // 响应中含有token，只记录状态码
        logger.info("获取token结果 {}", null == response ? null : response.getStatusCode());
        // A missing response or body becomes a RuntimeException instead of a null token.
        if(null == response || null == response.getBody()){
            throw new RuntimeException("当前获取token出现异常");
        }
        LoginResponse body = response.getBody();
        // Only code 1 counts as success, and the token is read from data. Any other code throws.
        if(body.getCode() == 1 ){
            return body.getData();
        }else{
            throw new RuntimeException("获取token出现异常");
        }
    }

    public Map<String,String> getHeader() {
        // A new login runs on every call, because no token is cached.
        String token = getAcessToken();
        logger.info("获取token开始");
        HashMap<String, String> headers = Maps.newHashMap();
        headers.put("Content-Type", "application/json");
        headers.put("x-app-token",token);
        return headers;
    }
}
