/*
 * Shared MapStruct settings: mapped targets are created via constructors and setters, never
 * builders.
 */
package com.calnelor.seller.invoice.converters;

import org.mapstruct.Builder;
import org.mapstruct.MapperConfig;

@MapperConfig(builder = @Builder(disableBuilder = true))
public interface GlobalConfig {
}
