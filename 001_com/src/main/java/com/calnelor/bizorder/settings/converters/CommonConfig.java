/*
 * Shared mapper configuration that gives each mapper using it the map, field, operation, query and
 * number policy converters.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.utils.converters.MapConverter;

import org.mapstruct.MapperConfig;

@MapperConfig(uses = {MapConverter.class, FieldDataTypeConverter.class, BizorderFieldTypeConverter.class,
                      OperationTypeConverter.class, QueryMethodConverter.class, NumberPolicyConverter.class})
public class CommonConfig {
}
