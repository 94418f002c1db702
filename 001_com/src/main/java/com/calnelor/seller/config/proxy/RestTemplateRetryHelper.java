/*
 * Sends outbound POST, PUT, PATCH, GET and DELETE calls with their URL and JSON payload logged,
 * retrying failed calls. POST goes through a RestTemplate this class builds itself, with streamed
 * bodies, a UTF-8 string converter and configured timeouts. The other four verbs use the injected
 * RestTemplate. Every method except PUT throws HttpServerErrorException when the response has no
 * body, which the retry policy treats like any other failure. afterPropertiesSet re-applies the
 * injected timeouts to the factory the constructor created.
 */
package com.calnelor.seller.config.proxy;

import com.calnelor.seller.config.util.JsonUtils;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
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

@Component
public class RestTemplateRetryHelper implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(RestTemplateRetryHelper.class) ;

    /**
     * Milliseconds, 30 s by default; the read timeout below defaults to 180 s. Both apply only to
     * the POST template built here, not to the injected one.
     */
    @Value("${rest.template.connect.timeout:30000}")
    private int connectTimeout;
    @Value("${rest.template.read.timeout:180000}")
    private int readTimeout;

    /**
     * Built and used only by postEntity; restTemplate is the injected instance used by the other
     * four methods, so its timeouts and converters are set wherever that bean is defined.
     */
    private final RestTemplate redditFeignRestTemplate ;
    private final RestTemplate restTemplate ;


    public RestTemplateRetryHelper(RestTemplate restTemplate) {
        this.restTemplate = restTemplate ;
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setConnectTimeout(connectTimeout);
        requestFactory.setReadTimeout(readTimeout);
        // Streams the request body to the connection instead of collecting it in memory before
        // sending.
        requestFactory.setBufferRequestBody(false);
        redditFeignRestTemplate = new RestTemplate(requestFactory);
        List<HttpMessageConverter<?>> list = redditFeignRestTemplate.getMessageConverters();
        // Changes only the first StringHttpMessageConverter, so String bodies with non-Latin text
        // are written as UTF-8 rather than in the converter's default charset.
        for (HttpMessageConverter<?> httpMessageConverter : list) {
            if (httpMessageConverter instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter) httpMessageConverter).setDefaultCharset(Charset.forName("UTF8"));
                break;
            }
        }
    }

    @Override
    public void afterPropertiesSet() {
        // Injected timeout values are only available once the bean's properties are set.
        HttpComponentsClientHttpRequestFactory requestFactory =
                (HttpComponentsClientHttpRequestFactory) redditFeignRestTemplate.getRequestFactory();
        requestFactory.setConnectTimeout(connectTimeout);
        requestFactory.setReadTimeout(readTimeout);
    }

    /**
     * Up to 3 attempts in total, 500 ms apart, on any Exception, when called through the Spring
     * bean proxy as RestTemplateTools does; after the third failure the last exception reaches the
     * caller.
     */
    @Retryable(value = Exception.class, maxAttempts = 3, backoff = @Backoff(delay = 500L))
    public <T> ResponseEntity<T> postEntity(String url, String requestJson, HttpHeaders header, Class<T> responseClass) {
        HttpEntity<String> requestEntity = new HttpEntity<>(requestJson, header);
        log.info("post请求税件url:{}", url);
        // only the body is logged; the headers carry the access token
        log.info("请求税件:\r\n{}", requestJson);
        // requestJson is already serialized, so the template writes it as a String body through
        // the UTF-8 converter.
        ResponseEntity<T> responseEntity = redditFeignRestTemplate.postForEntity(url,
                requestEntity, responseClass);
        // A response whose body is null is turned into an exception that matches the retry rule,
        // so an empty answer is retried like a network error.
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            // Only header names are logged, leaving header values out.
            log.error("请求税件结果异常 url {}, req {},header {}", url, requestJson, JsonUtils.writeObjectToFastJson(header.keySet()));
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;
    }

    @Retryable(value = Exception.class, maxAttempts = 3, backoff = @Backoff(delay = 500L))
    public <T, R> ResponseEntity<T> putEntity(String url, R request, HttpHeaders header, Class<T> responseClass) {
        log.info("put请求税件url:{}", url);
        log.info("请求税件:\r\n{}", JsonUtils.writeObjectToFastJson(request));
        HttpEntity<R> requestEntity = new HttpEntity<>(request, header);
        return restTemplate.exchange(url, HttpMethod.PUT, requestEntity, responseClass);

    }

    @Retryable(value = Exception.class, maxAttempts = 3, backoff = @Backoff(delay = 500L))
    public <T, R> ResponseEntity<T> patchEntity(String url, R request, HttpHeaders header, Class<T> responseClass) {
        log.info("patch请求税件url:{}", url);
        String requestJson = JsonUtils.writeObjectToFastJson(request);
        log.info("请求税件:\r\n{}", requestJson);
        HttpEntity<R> requestEntity = new HttpEntity<>(request, header);
        ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.PATCH, requestEntity, responseClass);
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常 req {},header {}", requestJson, JsonUtils.writeObjectToFastJson(header.keySet()));
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;

    }

    @Retryable(value = Exception.class, maxAttempts = 3, backoff = @Backoff(delay = 500L))
    public <T, R> ResponseEntity<T> getEntity(String url, R request, HttpHeaders header, Class<T> responseClass) {
        log.info("get请求税件url:{}", url);
        String requestJson = JsonUtils.writeObjectToFastJson(request);
        log.info("请求税件:\r\n{}", requestJson);
        HttpEntity<R> requestEntity = new HttpEntity<>(request, header);
        ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, responseClass);
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常 req {},header {}", requestJson, JsonUtils.writeObjectToFastJson(header.keySet()));
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;

    }

    @Retryable(value = Exception.class, maxAttempts = 3, backoff = @Backoff(delay = 500L))
    public <T, R> ResponseEntity<T> deleteEntity(String url, R request, HttpHeaders header, Class<T> responseClass) {
        log.info("delete请求税件url:{}", url);
        String requestJson = JsonUtils.writeObjectToFastJson(request);
        log.info("请求税件:\r\n{}", requestJson);
        HttpEntity<R> requestEntity = new HttpEntity<>(request, header);
        ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.DELETE, requestEntity, responseClass);
        if (!Optional.of(responseEntity).map(HttpEntity::getBody).isPresent()) {
            log.error("请求税件结果异常 req {},header {}", requestJson, JsonUtils.writeObjectToFastJson(header.keySet()));
            throw new HttpServerErrorException(HttpStatus.BAD_REQUEST, "税件请求异常");
        }
        return responseEntity;

    }

}
