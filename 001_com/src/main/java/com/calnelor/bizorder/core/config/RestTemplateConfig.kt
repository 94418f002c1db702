/*
 * Sets up outbound HTTP with one Apache HttpComponents request factory, shared by two RestTemplate
 * beans through parameter injection. restTemplateKotlinSerializationJson speaks JSON only through
 * kotlinx.serialization. restTemplateWithJackson keeps Spring's default converters and only forces
 * UTF-8 on the string converter. The factory needs the two timeout properties or their defaults
 * before either template can be built.
 */
package com.calnelor.bizorder.core.config

import com.calnelor.bizorder.common.rules.OperationType
import com.calnelor.bizorder.common.rules.OperationTypeSerializer
import com.calnelor.bizorder.settings.config.KotlinSerializationJsonHttpMessageConverter
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.serializersModuleOf
import org.springframework.beans.factory.annotation.Value
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import org.springframework.http.client.ClientHttpRequestFactory
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory
import org.springframework.http.converter.HttpMessageConverter
import org.springframework.http.converter.StringHttpMessageConverter
import org.springframework.web.client.RestTemplate
import java.nio.charset.Charset
import java.util.Arrays

@Configuration
open class RestTemplateConfig() {

    /**
     * Both timeouts are in milliseconds and default to 18000 when the property is missing. They
     * are applied when the request factory is built.
     */
    @Value("\${restTemplate.read.timeout:18000}")
    lateinit var readTimeout: Integer

    @Value("\${restTemplate.connect.timeout:18000}")
    lateinit var connectTimeout: Integer

    /**
     * The returned template's only converter is kotlinx.serialization JSON, so bodies must be JSON
     * of serializable types. Any other content type finds no converter, and RestTemplate raises an
     * error.
     */
    @Bean("restTemplateKotlinSerializationJson")
    open fun restTemplateKotlinSerializationJson(simpleClientHttpRequestFactory: ClientHttpRequestFactory): RestTemplate? {
        val restTemplate = RestTemplate(simpleClientHttpRequestFactory)
        val messageConverters: List<HttpMessageConverter<*>> = restTemplate.messageConverters
        for (httpMessageConverter in messageConverters) {
            if (httpMessageConverter !is StringHttpMessageConverter) {
                continue
            }
            httpMessageConverter.supportedMediaTypes =
                arrayListOf(MediaType.APPLICATION_JSON, MediaType.APPLICATION_JSON_UTF8)
            httpMessageConverter.defaultCharset = Charset.forName("UTF8")
            break

        }
        // none of the default converters are kept; only the Kotlin serialization converter is used
        val new = messageConverters.filter { false }.toMutableList()
        // encodeDefaults writes properties left at their defaults, and ignoreUnknownKeys accepts
        // extra response fields. explicitNulls = false leaves out null properties, and the module
        // supplies OperationTypeSerializer for OperationType.
        val newPro = KotlinSerializationJsonHttpMessageConverter (Json {
            encodeDefaults = true
            ignoreUnknownKeys = true
            explicitNulls = false
            serializersModule = serializersModuleOf(OperationType::class, OperationTypeSerializer)
        })
        // Only application/json is listed, so types such as text/plain are not read.
        newPro.supportedMediaTypes = ArrayList<MediaType>().apply {
            add(MediaType.APPLICATION_JSON)
        }
        new.add(newPro)
        restTemplate.messageConverters = new
        return restTemplate
    }


    /**
     * Keeps every default converter and sets UTF-8 on the first StringHttpMessageConverter, so
     * strings whose response names no charset are decoded as UTF-8.
     */
    @Bean("restTemplateWithJackson")
    open fun restTemplateWithJackson(simpleClientHttpRequestFactory: ClientHttpRequestFactory): RestTemplate? {
        val restTemplate = RestTemplate(simpleClientHttpRequestFactory)
        val messageConverters: List<HttpMessageConverter<*>> = restTemplate.messageConverters
        for (httpMessageConverter in messageConverters) {
            if (httpMessageConverter is StringHttpMessageConverter) {
                httpMessageConverter.defaultCharset = Charset.forName("UTF8")
                break
            }
        }
        return restTemplate
    }

    @Bean
    open fun simpleClientHttpRequestFactory(): ClientHttpRequestFactory? {
        val clientHttpRequestFactory = HttpComponentsClientHttpRequestFactory()
        // With buffering off, request bodies stream to the connection instead of being held in
        // memory first.
        clientHttpRequestFactory.setBufferRequestBody(false);
        clientHttpRequestFactory.setConnectTimeout(connectTimeout.toInt());//连接超时
        clientHttpRequestFactory.setReadTimeout(readTimeout.toInt());
        return clientHttpRequestFactory
    }

    /**
     * Not a bean: it builds a fresh list holding one StringHttpMessageConverter limited to JSON
     * types.
     */
    open fun getConverts(): List<HttpMessageConverter<*>> {
        val messageConverters: MutableList<HttpMessageConverter<*>> = ArrayList()
        val stringConvert = StringHttpMessageConverter()
        val mediaTypes = arrayOf(MediaType.APPLICATION_JSON, MediaType.APPLICATION_JSON_UTF8)
        stringConvert.supportedMediaTypes = Arrays.asList(*mediaTypes)
        messageConverters.add(stringConvert)
        return  messageConverters
    }

    /**
     * Singleton by default, so every injection point shares this one mutable instance.
     */
    @Bean
    open fun httpHeaders(): HttpHeaders {
        return HttpHeaders()
    }

}
