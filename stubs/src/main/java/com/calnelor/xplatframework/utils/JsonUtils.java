/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.utils.JsonUtils: JSON reading and
 * writing through Jackson (writeObjectToJson, writeJsonTo...) and fastjson (...FastJson...). Like the
 * project's own copy in seller.config.util, a failure is logged and gives "" or null.
 */
package com.calnelor.xplatframework.utils;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.Map;

public class JsonUtils {
    private static final Logger logger = LoggerFactory.getLogger(JsonUtils.class);
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .findAndRegisterModules();

    public static String writeObjectToJson(Object o) {
        try {
            return MAPPER.writeValueAsString(o);
        } catch (Exception e) {
            logger.error("json序列化错误 " + e.getMessage(), e);
            return "";
        }
    }

    public static <T> T writeJsonToObject(String json, Class<T> clazz) {
        try {
            return json == null ? null : MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            logger.error("json反序列化错误 " + e.getMessage(), e);
            return null;
        }
    }

    public static <T> List<T> writeJsonToListObject(String json, Class<T> clazz) {
        try {
            return json == null ? null : MAPPER.readValue(json, TypeFactory.defaultInstance().constructCollectionType(List.class, clazz));
        } catch (Exception e) {
            logger.error("json反序列化错误 " + e.getMessage(), e);
            return null;
        }
    }

    /** A raw Map, so callers read it as the map of values they expect. */
    @SuppressWarnings("rawtypes")
    public static Map writeJsonToMap(String json) {
        try {
            return json == null ? null : MAPPER.readValue(json, Map.class);
        } catch (Exception e) {
            logger.error("json反序列化错误 " + e.getMessage(), e);
            return null;
        }
    }

    public static String writeObjectToFastJson(Object o) {
        try {
            return JSON.toJSONString(o);
        } catch (Exception e) {
            logger.error("fastjson序列化错误 " + e.getMessage(), e);
            return "";
        }
    }

    public static <T> T writeFastJsonToObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            logger.error("fastjson反序列化错误 " + e.getMessage(), e);
            return null;
        }
    }

    public static <T> List<T> writeFastJsonToListObject(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            logger.error("fastjson反序列化错误 " + e.getMessage(), e);
            return null;
        }
    }

    @SuppressWarnings("rawtypes")
    public static Map writeFastJsonToMap(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            logger.error("fastjson反序列化错误 " + e.getMessage(), e);
            return null;
        }
    }
}
