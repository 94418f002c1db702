/*
 * Extends the commons-lang3 string helpers with static utilities for logging and JSON: fastjson
 * serialization of beans, a pipe-joined key/value builder, length truncation, and lenient JSON
 * parsing that logs failures instead of throwing. No state is shared, and each method is static
 * and stands alone.
 */
package com.calnelor.seller.invoice.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringUtils extends org.apache.commons.lang3.StringUtils  {

    private static final Logger log = LoggerFactory.getLogger(StringUtils.class);

    public static final int DEFAULT_STRING_LENGTH_LIMIT = 10000;

    public static <T> String describeBean(T bean) {
        return JSON.toJSONString(bean);
    }

    public static <T> void appendCriteriaNotNull(Consumer<T> function, T predicate) {
        if (null != predicate && predicate instanceof List){
            function.accept(predicate);
        }
    }

    /**
     * Each argument gets a leading " | ", so appendKV("a","b") gives " | a | b", and a call with
     * no arguments gives an empty result; a null element appears as the text null.
     */
    public static String appendKV(String ... strs){
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            sb.append(" | "+str);
        }
        return sb.toString();
    }

    public static String truncateString(String source){
        return truncateString(source,DEFAULT_STRING_LENGTH_LIMIT);
    }

    /**
     * Keeps the first length chars, so truncateString("abcdef", 3) returns "abc", while a source
     * of length 3 or less comes back as the same instance.
     */
    public static String truncateString(String source,int length){
        if(Objects.isNull(source)){
            return null;
        }
        if (source.length() <= length) {
            return source;
        }

        return source.substring(0,length);
    }


    public static String writeObjectToFastJson(Object obj) {
        String jsonStr = "";
        try {
            jsonStr = JSONObject.toJSONString(obj);
        } catch (Exception e) {
            log.error("Map序列化错误， e: ", e);
        }
        return jsonStr;
    }

    /**
     * 将JSON文本解析为list返回，解析失败时返回空list
     */
    public static <T> List<T> writeFastJsonToListObject(String content,Class<T> clazz) {
        List<T> jsonList = Lists.newArrayList();
        try {
            jsonList = JSONObject.parseArray(content,clazz);
        } catch (Exception e) {
            log.error("解析发票文本错误! e: ", e);
        }
        return jsonList;
    }



}
