/*
 * String conversions that MapStruct mappers select by qualifier, such as qualifiedByName "helper"
 * plus "Date_ToString", turning dates, strings, maps and lists into strings.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.xplatframework.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.mapstruct.Mapper;
import org.mapstruct.Named;

@Mapper
@Named("helper")
public interface Helper {

    @Named("Date_ToString")
    default String dateToString(Date date) {
        // A new formatter is built on each call, so no formatter state is shared between calls.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @Named("String_NullToEmpty")
    default String stringNullToEmpty(String param) {
        return Optional.ofNullable(param).orElse("");
    }

    @Named("mapToString")
    default String mapToString(Map<String, Object> param) {
        return JsonUtils.writeObjectToFastJson(param);
    }

    @Named("List_ToString")
    default String listToString(List<String> param) {
        // Null becomes ""; ["a","b"] becomes "a,b".
        return Optional.ofNullable(param).map(r -> String.join(",", r)).orElse("");
    }
}
