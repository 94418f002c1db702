package com.calnelor.seller.config.converter;

import org.mapstruct.Builder;
import org.mapstruct.MapperConfig;

/**
 * 说明：mapstruct全局配置文件
 *
 */
@MapperConfig(
        builder = @Builder(disableBuilder = true)
)
public interface GlobalConfig {
}
