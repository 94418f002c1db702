/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.JsonHelp: reads an object
 * from JSON; null when the text can't be read.
 */
package com.calnelor.xplatsecurity;

import com.alibaba.fastjson.JSON;

public class JsonHelp {
    public static <T> T toObj(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
