/*
 * Wraps fastjson conversions between objects and JSON text so that no exception reaches the
 * caller: each method logs the failure and returns a fallback. Serialization falls back to an
 * empty string, single-object parsing to null, list parsing to an empty ArrayList and map parsing
 * to an empty HashMap.
 */
package com.calnelor.seller.config.util;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: JsonUtils
 */
public class JsonUtils {

    private static Logger logger = LoggerFactory.getLogger(JsonUtils.class);

    public static String writeObjectToFastJson(Object o) {
        String jsonStr = "";
        try {
            jsonStr = com.alibaba.fastjson.JSONObject.toJSONString(o);
        } catch (Exception e) {
            logger.error("Map序列化错误 " + e.getMessage(), e);
        }
        return jsonStr;
    }

    public static <T> T writeFastJsonToObject(String json, Class<T> t) {
        T instance = null;
        try {
            // On a parse failure instance keeps its null initial value.
            instance = com.alibaba.fastjson.JSONObject.parseObject(json, t);
        } catch (Exception e) {
            logger.error("json 序列化失败....", e);
        }
        return instance;
    }

    public static <T> List<T> writeFastJsonToListObject(String json, Class<T> t) {
        List<T> jsonList = Lists.newArrayList();
        try {
            // The preset empty list is returned only when parseArray throws, because the
            // assignment never happens.
            jsonList = com.alibaba.fastjson.JSONObject.parseArray(json, t);
        } catch (Exception e) {
            logger.error("解析发票文本错误!", e);
        }
        return jsonList;
    }

    public static Map writeFastJsonToMap(String json) {
        Object o = Maps.newHashMap();
        try {
            o = com.alibaba.fastjson.JSONObject.parseObject(json);
        } catch (Exception e) {
            logger.error("解析发票文本错误!", e);
        }
        // The cast holds for parsed results because fastjson's JSONObject implements Map, and for
        // the HashMap fallback.
        return (Map) o;
    }

}
