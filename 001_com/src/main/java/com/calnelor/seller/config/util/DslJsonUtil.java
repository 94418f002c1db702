/*
 * Converts between JSON text and Java objects through one shared DSL-JSON instance set up with
 * runtime reflection, array-format objects and converters found by the service loader. The
 * deserializing methods encode the input as UTF-8 and let any parse failure propagate, while
 * serialize logs a failure and returns an empty string instead.
 */
package com.calnelor.seller.config.util;

import com.dslplatform.json.DslJson;
import com.dslplatform.json.runtime.Generics;
import com.dslplatform.json.runtime.Settings;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dsl Json.
 */
public class DslJsonUtil {

    private static final Logger logger = LoggerFactory.getLogger(DslJsonUtil.class);

    /**
     * Built once in the static initializer and reused by every call.
     */
    private static DslJson<Object> dslJson = new DslJson<>(Settings.withRuntime().allowArrayFormat(true).includeServiceLoader());

    public static <T> T deserialize(final Class<T> clazz, final String json) throws Exception {
        byte[] bytes = json.getBytes("utf-8");
        return dslJson.deserialize(clazz, bytes, bytes.length);
    }

    public static <T> List<T> deserializeList(final Class<T> clazz, final String json)
            throws Exception {
        byte[] bytes = json.getBytes("utf-8");
        return dslJson.deserializeList(clazz, bytes, bytes.length);
    }

    public static <T> List<List<T>> deserializeLists(final Class<T> clazz, final String json)
            throws Exception {
        byte[] bytes = json.getBytes("utf-8");
        // The List<List<T>> type is assembled at runtime because a class literal cannot carry
        // generic arguments; the cast to the nested list type is unchecked.
        return (List<List<T>>) dslJson.deserialize(
                Generics.makeParameterizedType(List.class, Generics.makeParameterizedType(List.class, clazz)),
                bytes, bytes.length);
    }

    public static String serialize(final Object value) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            dslJson.serialize(value, os);
            return os.toString("utf-8");
        } catch (Exception e) {
            logger.error("序列化失败:{}", value, e);
            // An empty string is the failure signal, since nothing is thrown to the caller.
            return "";
        }
    }
}
