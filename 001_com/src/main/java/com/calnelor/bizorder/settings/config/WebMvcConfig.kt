/*
 * Configures Spring MVC. It supplies a kotlinx.serialization JSON converter bean, turns request
 * strings into OperationType, runs the injected UserInfoInterceptor on every path except one, and
 * maps static URL patterns to classpath folders. Spring calls the overridden hooks while it builds
 * the MVC setup.
 */
package com.calnelor.bizorder.settings.config

import com.calnelor.bizorder.common.rules.OperationType
import com.calnelor.bizorder.common.toTypeEnum

import kotlinx.serialization.json.Json

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.format.FormatterRegistry
import org.springframework.web.servlet.config.annotation.InterceptorRegistry
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer

@Configuration
class WebMvcConfig(val userInfoInterceptor: UserInfoInterceptor)  : WebMvcConfigurer {
    @Bean
    fun kotlinSerializationJsonHttpMessageConverter(): KotlinSerializationJsonHttpMessageConverter {
        // Lenient parsing and ignoreUnknownKeys let bodies with extra fields decode without error.
        // With explicitNulls off, null properties are left out when encoding, and missing nullable
        // fields decode as null.
        return KotlinSerializationJsonHttpMessageConverter(Json {
            explicitNulls = false
            isLenient = true
            ignoreUnknownKeys = true
        })
    }

    override fun addFormatters(registry: FormatterRegistry) {
        // A value such as "3" is first parsed by toByte and then passed to toTypeEnum. Text that
        // is not numeric, or is outside the byte range, throws during binding.
        registry.addConverter(String::class.java, OperationType::class.java) {
            code -> code.toByte().toTypeEnum()
        }
        super.addFormatters(registry)
    }

    override fun addInterceptors(registry: InterceptorRegistry) {
        // /base/index is the only path this interceptor skips, and order 0 places it early among
        // the registered interceptors.
        registry.addInterceptor(userInfoInterceptor)
            .addPathPatterns("/**")
            .excludePathPatterns("/base/index")
            .order(0)
    }

    override fun addResourceHandlers(registry: ResourceHandlerRegistry) {
        // All three URL patterns are served from all three classpath locations, which are searched
        // in the listed order.
        registry.addResourceHandler("/static/**", "/templates/**", "/public/**")
            .addResourceLocations("classpath:/static/", "classpath:/templates/", "classpath:/public/")
    }
}
