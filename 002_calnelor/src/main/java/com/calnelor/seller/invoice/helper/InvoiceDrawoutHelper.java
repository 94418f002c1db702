/*
 * Fetches invoice data from a remote download URL that needs an access token, and keeps that token
 * in a Redis bucket shared by every instance. getDataByUrl takes the cached token or calls
 * getToken, sends the request through the retry helper with the token header, and parses the
 * result into an InvoiceInfo.Invoice. When an HTTP error body carries code "-100", it clears the
 * cached token, obtains a new one and retries once. getToken serializes refreshes with a
 * distributed lock and rechecks the cache before calling the security API. init must have built
 * securityApi before any token fetch.
 */
package com.calnelor.seller.invoice.helper;

import com.google.gson.Gson;
import com.galsarex.open.client.ApiClient;
import com.galsarex.open.client.api.SecurityApi;
import com.galsarex.open.client.model.ExtractDownloadResponse;
import com.galsarex.open.client.model.OpenApiResponse;
import com.calnelor.taxware.extract.invoice.contract.model.InvoiceInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.io.Serializable;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class InvoiceDrawoutHelper {
    private static final Logger logger = LoggerFactory.getLogger(InvoiceDrawoutHelper.class);

    /**
     * Base path of the remote API, applied to the client in init.
     */
    @Value("${galsarex.api.api-address}")
    String address;

    @Value("${galsarex.api.appId}")
    String appId;

    @Value("${galsarex.api.appSecret}")
    String appSecret;

    /**
     * Built in init and left null if building fails.
     */
    private SecurityApi securityApi = null;

    @Autowired
    private RedissonClient redisson;

    @Autowired
    private RestTemplateRetryHelper restTemplateRetryHelper;

    /**
     * Name of the distributed lock that lets only one caller refresh the token at a time.
     */
    private final String galsarexTokenKey = "galsarexTokenKey";

    /**
     * Name of the Redis bucket holding the cached TokenVo.
     */
    private final String galsarexTokenValue = "galsarexTokenValue";

    /**
     * Bucket time-to-live in seconds, so Redis drops a stored token after 7150 s.
     */
    private final long galsarexSecondsexpiredTime = 7150L;

    /**
     * Age limit in milliseconds used by secondGetToken; 7150000 ms is the same 7150 s as the
     * bucket time-to-live.
     */
    private final long galsarexMinuteSexpiredTime = 7150000L;

    /**
     * 生成gson对象
     */
    private Gson gson = new Gson();

    /**
     * Runs after property injection, so address is already set; a failure is only logged.
     */
    @PostConstruct
    private void init() {
        try {
            ApiClient apiClient = new ApiClient("XAccessToken");
            apiClient.setBasePath(address);
            securityApi = apiClient.buildClient(SecurityApi.class);
        }catch (Exception e) {
            logger.error("InvoiceDrawoutHttpUtils init Exception:{}",e);
        }

    }


    /**
     * 1.首先尝试从redis中获取token,如果有则直接返回
     * 2.如果没有，则远程获取并保存到redis中
     */
    public Tuple3<Integer,String, InvoiceInfo.Invoice> getDataByUrl(String downloadUrl,String invoiceCode,String invoiceNo){
        // Results are (200, null, invoice) on success, (-1, error body, null) after an HTTP error,
        // and null for an empty URL, no token or any other exception.
        if(StringUtils.isEmpty(downloadUrl)){
            logger.info("getDataByUrl downloadUrl is null...");
            return null;
        }
        String token = null;
        try{
            RBucket<TokenVo> bucket = redisson.getBucket(galsarexTokenValue);
            token = Optional.ofNullable(bucket.get()).map(TokenVo::getValue).filter(StringUtils::isNotBlank).orElse(getToken());
            if(StringUtils.isBlank(token)){
                logger.info("getDataByUrl token is null,downloadUrl:{},invoiceCode:{},invoiceNo:{}",downloadUrl,invoiceCode,invoiceNo);
                return null;//如果未获取到token，则返回null
            }

            // The token is sent in the x-access-token header built by getHeaders.
            ExtractDownloadResponse downloadResponse = restTemplateRetryHelper.get(downloadUrl,getHeaders(token),ExtractDownloadResponse.class);
           return Tuple.of(200,null,InvoiceInfo.Invoice.parseFrom(downloadResponse.getResult()));
        }catch (HttpStatusCodeException hex){
            String message = hex.getResponseBodyAsString();
            logger.error("InvoiceDrawoutHttpUtils sendGet HttpStatusCodeException-{}",message,hex);
            try {
                //解析message
                ResponseVo r = JsonUtils.writeJsonToObject(message,ResponseVo.class);
                if("-100".equals(r.getCode())){//token不存在或者过期，则立即从远程获取存储后，再调用一次
                   RBucket<TokenVo> bucket = redisson.getBucket(galsarexTokenValue);
                   TokenVo cached = bucket.get();
                   // Deletes the cached token only if it is still the one just rejected, so a
                   // token stored meanwhile by another caller is kept.
                   if(cached != null && StringUtils.equals(cached.getValue(), token)) {
                       bucket.delete();
                   }
                   // The bucket no longer holds the rejected token, so getToken requests a new one
                   // from the API.
                   token = getToken();
                    if(token == null){
                        logger.info("secondGetDataByUrl token Second request is null,downloadUrl:{},invoiceCode:{},invoiceNo:{}",downloadUrl,invoiceCode,invoiceNo);
                        return null;//如果未获取到token，则返回null
                    }
                    ExtractDownloadResponse downloadResponse = restTemplateRetryHelper.get(downloadUrl,getHeaders(token),ExtractDownloadResponse.class);
                    return Tuple.of(200,null,InvoiceInfo.Invoice.parseFrom(downloadResponse.getResult()));
                }
            }catch (Exception e){
                logger.error("InvoiceDrawoutHttpUtils Exception:{}",hex.getMessage(),hex);
            }

            return Tuple.of(-1,message,null);
        }catch (Exception e){
            logger.error("InvoiceDrawoutHttpUtils Exception:{}",e.getMessage(),e);
        }
        return null;
    }

    private HttpHeaders getHeaders(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        headers.add("x-access-token",token);
        return headers;
    }

    private String getToken() {
        String token = null;
        RBucket<TokenVo> bucket = redisson.getBucket(galsarexTokenValue);
        RLock redisLock =  redisson.getLock(galsarexTokenKey);
        boolean locked = false;
        try {
            // Waits up to 20 s for the lock, which is released automatically after 20 s; if it is
            // not acquired the fetch still goes ahead, and unlock is called only when locked is
            // true.
            locked = redisLock.tryLock(20,20,TimeUnit.SECONDS);
            long nowTime =  System.currentTimeMillis();
            // Another caller may have stored a token while this one waited for the lock, so the
            // cache is checked again before the API call.
            String result  = secondGetToken(nowTime,bucket);
            if(result != null)
                return result;
            OpenApiResponse response = securityApi.getToken(appId, appSecret);
            token  = (String)response.getResult();
            TokenVo tokenVo = new TokenVo();
            // Stores the fetch time, not an expiry; secondGetToken measures the token's age from
            // it.
            tokenVo.setExpiredTime(nowTime);
            tokenVo.setValue(token);
            bucket.set(tokenVo,galsarexSecondsexpiredTime,TimeUnit.SECONDS);
        }catch (InterruptedException e){
            logger.error("InvoiceDrawoutHttpUtils getToken InterruptedException-{}",e);
        }finally {
            if(locked) {
                redisLock.unlock();
            }
        }
        return token;
    }

    /**
     * Returns the cached value only if its age is within the limit: a token fetched at time t is
     * still returned at t + 7000000 ms, since 7000000 ≤ 7150000, and otherwise null is returned so
     * a new token is fetched.
     */
    private String secondGetToken(long nowTime, RBucket<TokenVo> bucket) {
        TokenVo tokenVo = bucket.get();
        if(tokenVo != null) {
            if (nowTime - tokenVo.getExpiredTime() <= (galsarexMinuteSexpiredTime)) {
                return tokenVo.getValue();
            }
        }
        return null;
    }


    /**
     * Cached token value together with the millisecond time it was fetched.
     */
    public static class TokenVo implements Serializable{
        private String value;
        private long expiredTime;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }
    }


    /**
     * Code and message read from an error response body.
     */
    class ResponseVo{
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }


    public String getAddress() {
        return address;
    }
}
