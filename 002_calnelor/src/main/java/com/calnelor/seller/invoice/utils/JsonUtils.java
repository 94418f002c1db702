package com.calnelor.seller.invoice.utils;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * JSON for logs, messages and stored columns. The to/from pair works with Jackson (unknown
 * properties are skipped when reading); the toJsonString / writeFastJson* pair with fastjson.
 * A value that cannot be written or read raises IllegalArgumentException.
 */
public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("cannot write json", e);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("cannot read json", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map writeJsonToMap(String json) {
        return json == null ? null : fromJson(json, Map.class);
    }

    public static String toJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> List<T> writeFastJsonToListObject(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
