package com.calnelor.seller.config.converters;

import org.mapstruct.Builder;
import org.mapstruct.MapperConfig;

/**
 * Global configuration.
 */
@MapperConfig(builder = @Builder(disableBuilder = true))
public interface GlobalConfig {


}
