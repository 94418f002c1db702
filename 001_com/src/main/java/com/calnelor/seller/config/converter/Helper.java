/*
 * Shared conversions that mappers reach by the "helper" qualifier plus a method name, as the
 * inventory log mapping does with Date_ToString. The methods are defaults, so the empty HelperImpl
 * component is enough.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.xplatframework.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Optional;

import org.mapstruct.Mapper;
import org.mapstruct.Named;

/**
 * 说明：mapper工具
 *
 */
@Mapper
@Named("helper")
public interface Helper {

    /**
     * date转string
     */
    @Named("Date_ToString")
    default String dateToString(Date date) {
        if (date == null) {
            return null;
        }
        // Each call creates its own SimpleDateFormat, because one instance must not be shared
        // across threads. The date is written in the JVM's default zone on a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * String NULL 转空
     */
    @Named("String_NullToEmpty")
    default String stringNullToEmpty(String value) {
        return Optional.ofNullable(value).orElse("");
    }

    /**
     * map转string
     */
    @Named("mapToString")
    default String mapToString(Map<String, Object> map) {
        return JsonUtils.writeObjectToFastJson(map);
    }
}
