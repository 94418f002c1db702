/*
 * Stand-in for the maker's framework codec of the request header x-phoenix-userinfo: the current user as
 * JSON, Base64-encoded (the way the project's own callers write it); plain or URL-encoded JSON is read too.
 */
package com.calnelor.xplatframework.spring.domain;

import com.alibaba.fastjson.JSON;
import com.calnelor.xplatframework.apimodel.UserInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class UserInfoHeader {
    public static final String NAME = "x-phoenix-userinfo";
    private static final Logger logger = LoggerFactory.getLogger(UserInfoHeader.class);

    private UserInfoHeader() {
    }

    /** The user the header value carries, or null when there is none or it can't be read. */
    public static UserInfo decode(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String json = value.trim();
        try {
            if (json.startsWith("%")) {
                json = URLDecoder.decode(json, StandardCharsets.UTF_8.name());
            }
            if (!json.startsWith("{")) {
                json = new String(Base64.getMimeDecoder().decode(json), StandardCharsets.UTF_8).trim();
            }
            return JSON.parseObject(json, UserInfo.class);
        } catch (Exception e) {
            logger.warn("{} 无法解析: {}", NAME, e.getMessage());
            return null;
        }
    }

    public static String encode(UserInfo userInfo) {
        return Base64.getEncoder().encodeToString(JSON.toJSONString(userInfo).getBytes(StandardCharsets.UTF_8));
    }
}
