package com.calnelor.bizorder.settings.config

import com.baomidou.mybatisplus.core.injector.ISqlInjector
import com.github.yulichang.injector.MPJSqlInjector
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Primary

/**
 * The join statements (selectJoinList ...) of the settings mappers, which extend MPJBaseMapper, come
 * from mybatis-plus-join's SQL injector; in the config service MyBatis-Plus otherwise takes its
 * default injector, so the injector is given here (primary, should the library's own be present).
 */
@Configuration
open class MybatisPlusJoinConfig {

    @Bean
    @Primary
    open fun mpjSqlInjector(): ISqlInjector = MPJSqlInjector()
}
