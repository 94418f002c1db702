/*
 * Provides one MyBatis-Plus interceptor bean that holds the pagination and optimistic-lock inner
 * interceptors, which MyBatis-Plus then applies to mapper calls.
 */
package com.calnelor.bizorder.settings.config

import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor
import com.baomidou.mybatisplus.extension.plugins.inner.OptimisticLockerInnerInterceptor
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

/**
 * The class and bean method are open so that Spring can subclass this configuration class for
 * proxying.
 */
@Configuration
open class MybatisPlusConfig {

    /**
     * mybatis-plus拦截器
     */
    @Bean
    open fun mybatisPlusInterceptor(): MybatisPlusInterceptor {
        // The inner interceptors run in the order they are added, so moving these calls changes
        // which one acts first.
        return MybatisPlusInterceptor().also { interceptor ->
            // 分页插件
            interceptor.addInnerInterceptor(PaginationInnerInterceptor())
            // 乐观锁插件
            interceptor.addInnerInterceptor(OptimisticLockerInnerInterceptor())
        }
    }
}
