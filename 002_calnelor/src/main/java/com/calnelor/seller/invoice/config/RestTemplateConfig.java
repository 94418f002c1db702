/*
 * Builds two RestTemplate beans that differ only in their request factories. "restTemplate" uses
 * fixed timeouts of 10 s for reading and 60 s for connecting, while "longTimeRestTemplate" takes
 * its connect and read timeouts from properties. Each factory owns its own pooled Apache
 * HttpClient, with 400 connections in total and 40 per route. Each template gets the same
 * converter setup: UTF-8 for its string converter, a fastjson converter appended at the end, and
 * Jackson reading floating-point numbers as BigDecimal. Both factories share the
 * ClientHttpRequestFactory type, so Spring picks the right one for each template by matching the
 * parameter name to the bean name.
 */
package com.calnelor.seller.invoice.config;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {
  /**
   * Defaults are 30000 ms (30 s) to connect and 180000 ms (3 min) to read; only the long-time
   * factory uses these two fields.
   */
  @Value("${rest.template.connect.timeout:30000}")
  private int connectTimeoutMillis;
  @Value("${rest.template.read.timeout:180000}")
  private int readTimeoutMillis;

  /**
   * The parameter name must stay equal to the bean name simpleClientHttpRequestFactory, because
   * with two ClientHttpRequestFactory beans Spring falls back to that name to choose one.
   */
  @Bean("restTemplate")
  public RestTemplate restTemplate(ClientHttpRequestFactory simpleClientHttpRequestFactory) {
    RestTemplate restTemplate = new RestTemplate(simpleClientHttpRequestFactory);
    // 使用 utf-8 编码集的 conver 替换默认的 conver（默认的 string conver 的编码集为 "ISO-8859-1"）
    List<HttpMessageConverter<?>> list = restTemplate.getMessageConverters();
    for (HttpMessageConverter<?> httpMessageConverter : list) {
      if (httpMessageConverter instanceof StringHttpMessageConverter) {
        ((StringHttpMessageConverter) httpMessageConverter).setDefaultCharset(Charset.forName("UTF8"));
        // Stops at the first StringHttpMessageConverter, so only that one is switched to UTF-8.
        break;
      }
    }

    FastJsonHttpMessageConverter fastJsonHttpMessageConverter = new FastJsonHttpMessageConverter();

    List<MediaType> fastMediaTypes = new ArrayList<>();
    fastMediaTypes.add(MediaType.APPLICATION_JSON_UTF8);
    fastMediaTypes.add(MediaType.TEXT_HTML);
    fastMediaTypes.add(MediaType.TEXT_PLAIN);
    fastMediaTypes.add(MediaType.TEXT_XML);
    fastJsonHttpMessageConverter.setSupportedMediaTypes(fastMediaTypes);
    // The fastjson converter is appended after the default converters, and RestTemplate uses the
    // first converter that accepts a type and media type. So fastjson is reached only when none of
    // the earlier converters accepts the body.
    list.add(fastJsonHttpMessageConverter);

    for (HttpMessageConverter<?> converter : list) {
      // The exact class comparison leaves any subclass of MappingJackson2HttpMessageConverter
      // unchanged, and only the first match is changed.
      if (converter.getClass() == MappingJackson2HttpMessageConverter.class) {
        MappingJackson2HttpMessageConverter c = (MappingJackson2HttpMessageConverter) converter;
        ObjectMapper mapper = c.getObjectMapper();
        // JSON numbers such as 12.30 read into an untyped target such as a Map become BigDecimal
        // instead of Double, which keeps decimal amounts exact.
        mapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
        break;
      }
    }
    return restTemplate;
  }

  @Bean
  public HttpComponentsClientHttpRequestFactory simpleClientHttpRequestFactory() {
    // A pooled connection lives at most 30 seconds from its creation, after which the pool
    // discards it.
    PoolingHttpClientConnectionManager clientConnectionManager = new PoolingHttpClientConnectionManager(30, TimeUnit.SECONDS);
    // 最大连接数
    clientConnectionManager.setMaxTotal(400);
    // 路由基数
    clientConnectionManager.setDefaultMaxPerRoute(40);
    // 设置连接管理器
    HttpClientBuilder httpClientBuilder = HttpClients.custom().setConnectionManager(clientConnectionManager);
    // 保持长连接配置，需要在头添加Keep-Alive
    httpClientBuilder.evictIdleConnections(30, TimeUnit.SECONDS).disableAutomaticRetries()
    .setKeepAliveStrategy(DefaultConnectionKeepAliveStrategy.INSTANCE);
    // The built client keeps the chained settings: idle connections are evicted after 30 s,
    // automatic retries are off so a failed request fails once, and keep-alive follows the
    // server's Keep-Alive header.
    CloseableHttpClient closeableHttpClient = httpClientBuilder.build();

    HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory(closeableHttpClient);
    // Request bodies are streamed to the connection instead of being held in memory first.
    httpComponentsClientHttpRequestFactory.setBufferRequestBody(false);
    // Read and connect timeouts are hard-coded here at 10 s and 60 s, so the property-driven
    // fields have no effect on this factory.
    httpComponentsClientHttpRequestFactory.setReadTimeout(10000);
    httpComponentsClientHttpRequestFactory.setConnectTimeout(60000);
    // Sets the longest wait to lease a connection from the pool when all 40 per route or all 400
    // in total are in use.
    httpComponentsClientHttpRequestFactory.setConnectionRequestTimeout(60000);
    return httpComponentsClientHttpRequestFactory;
  }



  /**
   * Has the same converter setup as restTemplate; only the injected factory differs, chosen by the
   * parameter name longTimeSimpleClientHttpRequestFactory.
   */
  @Bean("longTimeRestTemplate")
  public RestTemplate longTimeRestTemplate(ClientHttpRequestFactory longTimeSimpleClientHttpRequestFactory) {
    RestTemplate restTemplate = new RestTemplate(longTimeSimpleClientHttpRequestFactory);
    // 使用 utf-8 编码集的 conver 替换默认的 conver（默认的 string conver 的编码集为 "ISO-8859-1"）
    List<HttpMessageConverter<?>> list = restTemplate.getMessageConverters();
    for (HttpMessageConverter<?> httpMessageConverter : list) {
      if (httpMessageConverter instanceof StringHttpMessageConverter) {
        ((StringHttpMessageConverter) httpMessageConverter).setDefaultCharset(Charset.forName("UTF8"));
        break;
      }
    }

    FastJsonHttpMessageConverter fastJsonHttpMessageConverter = new FastJsonHttpMessageConverter();

    List<MediaType> fastMediaTypes = new ArrayList<>();
    fastMediaTypes.add(MediaType.APPLICATION_JSON_UTF8);
    fastMediaTypes.add(MediaType.TEXT_HTML);
    fastMediaTypes.add(MediaType.TEXT_PLAIN);
    fastMediaTypes.add(MediaType.TEXT_XML);
    fastJsonHttpMessageConverter.setSupportedMediaTypes(fastMediaTypes);
    list.add(fastJsonHttpMessageConverter);

    for (HttpMessageConverter<?> converter : list) {
      if (converter.getClass() == MappingJackson2HttpMessageConverter.class) {
        MappingJackson2HttpMessageConverter c = (MappingJackson2HttpMessageConverter) converter;
        ObjectMapper mapper = c.getObjectMapper();
        mapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
        break;
      }
    }
    return restTemplate;
  }

  @Bean("longTimeSimpleClientHttpRequestFactory")
  public HttpComponentsClientHttpRequestFactory longTimeSimpleClientHttpRequestFactory() {
    PoolingHttpClientConnectionManager clientConnectionManager = new PoolingHttpClientConnectionManager(30, TimeUnit.SECONDS);
    // 最大连接数
    clientConnectionManager.setMaxTotal(400);
    // 路由基数
    clientConnectionManager.setDefaultMaxPerRoute(40);
    // 设置连接管理器
    HttpClientBuilder httpClientBuilder = HttpClients.custom().setConnectionManager(clientConnectionManager);
    // 保持长连接配置，需要在头添加Keep-Alive
    httpClientBuilder.evictIdleConnections(30, TimeUnit.SECONDS).disableAutomaticRetries()
            .setKeepAliveStrategy(DefaultConnectionKeepAliveStrategy.INSTANCE);
    CloseableHttpClient closeableHttpClient = httpClientBuilder.build();

    HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory(closeableHttpClient);
    httpComponentsClientHttpRequestFactory.setBufferRequestBody(false);
    // With the defaults, a read may block up to 180 s and a connect up to 30 s, while the pool
    // lease wait stays fixed at 60 s.
    httpComponentsClientHttpRequestFactory.setReadTimeout(readTimeoutMillis);
    httpComponentsClientHttpRequestFactory.setConnectTimeout(connectTimeoutMillis);
    httpComponentsClientHttpRequestFactory.setConnectionRequestTimeout(60000);
    return httpComponentsClientHttpRequestFactory;
  }
}
