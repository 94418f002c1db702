/*
 * Every call builds a form, posts it through post and, for the job calls, turns the answer into a
 * JSONObject through parse. post drops null values, URL-encodes the rest as UTF-8 and returns the
 * body, or null for a status of 400 or more. The static loginCookie is shared by all callers:
 * login must run first so that later posts carry it, and only login's post replaces it.
 */
package com.calnelor.seller.config.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Calls the xxl-job admin's web API: the form posts of its job pages (add, remove, start, stop a
 * job), its login, and the list of executor groups. The cookie of the last login goes with every
 * later call.
 */
public final class XxlJobUtil {

    /**
     * Only a Set-Cookie value starting with this name followed by "=" is kept as the login cookie.
     */
    private static final String LOGIN_COOKIE_NAME = "XXL_JOB_LOGIN_IDENTITY";

    /**
     * volatile, so a cookie stored by one thread's login is seen by posts on other threads; it
     * stays null until a login receives one.
     */
    private static volatile String loginCookie;

    private XxlJobUtil() {
    }

    public static JSONObject addJob(String url, JSONObject requestInfo) throws IOException {
        // The LinkedHashMap copy keeps requestInfo's iteration order in the form body, and post
        // reads the copy rather than requestInfo.
        Map<String, Object> form = new LinkedHashMap<>(requestInfo);
        return parse(post(url + "/jobinfo/add", form, null));
    }

    public static JSONObject updateJob(String url, JSONObject requestInfo) throws IOException {
        Map<String, Object> form = new LinkedHashMap<>(requestInfo);
        return parse(post(url + "/jobinfo/update", form, null));
    }

    public static JSONObject deleteJob(String url, Long id) throws IOException {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("id", id);
        return parse(post(url + "/jobinfo/remove", form, null));
    }

    public static JSONObject startJob(String url, int id) throws IOException {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("id", id);
        return parse(post(url + "/jobinfo/start", form, null));
    }

    public static JSONObject stopJob(String url, int id) throws IOException {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("id", id);
        return parse(post(url + "/jobinfo/stop", form, null));
    }

    /**
     * Logs in and returns the login cookie ("XXL_JOB_LOGIN_IDENTITY=..."), or null when the admin
     * set none.
     */
    public static String login(String url, String userName, String password) throws IOException {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("userName", userName);
        form.put("password", password);
        // A one-element array lets post hand back the cookie alongside its return value; the slot
        // stays null when no matching Set-Cookie arrives.
        String[] received = new String[1];
        post(url + "/login", form, received);
        return received[0];
    }

    public static String getJobGroups(String url, String appName, String title) throws IOException {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("appname", appName);
        form.put("title", title);
        // Returns the raw body unparsed, or null on an error status.
        return post(url + "/jobgroup/pageList", form, null);
    }

    /** The admin's JSON answer; none (an error status) gives an object without code 200, which the callers take for a failed call. */
    private static JSONObject parse(String answer) {
        return answer == null ? new JSONObject() : JSON.parseObject(answer);
    }

    private static String post(String url, Map<String, Object> form, String[] receivedCookie) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            // A null value is left out of the form entirely rather than sent as the text "null".
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Redirects are not followed, so the status and headers read below belong to this
            // response and not to a redirect target.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            if (loginCookie != null) {
                connection.setRequestProperty("Cookie", loginCookie);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and reads the status, after which the header
            // fields are available.
            int status = connection.getResponseCode();
            if (receivedCookie != null) {
                // header names are case-insensitive
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                        for (String cookie : header.getValue()) {
                            if (cookie.startsWith(LOGIN_COOKIE_NAME + "=")) {
                                // Only the name=value part before the first ";" is kept:
                                // "XXL_JOB_LOGIN_IDENTITY=abc; Path=/" gives
                                // "XXL_JOB_LOGIN_IDENTITY=abc". It is stored both for the caller
                                // and as the shared cookie.
                                receivedCookie[0] = loginCookie = cookie.split(";")[0];
                            }
                        }
                    }
                }
            }
            // an error status is no answer of the admin: none (null), which the callers take for a failed call
            if (status >= 400) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The body is decoded as UTF-8.
            return in == null ? null : IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            // disconnect runs on every path, including the early null return and any exception.
            connection.disconnect();
        }
    }
}
