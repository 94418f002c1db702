package com.calnelor.seller.invoice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands for the user center (behind the gateway, {@code xforce-gateway}) that the config service
 * reads users from, for the invoice service's tests: a local HTTP server in the test JVM. Its login
 * hands out an app token, and a user read that carries a token it handed out is answered from
 * {@link #USERS} (user id to the user's JSON, as the user center gives it), a company read from
 * {@link #COMPANIES} the same way; an unknown user or company gets the user center's failure code, a
 * read without a valid token 401.
 */
public final class UserCenterStandIn {

    /** The users the user center knows, by id: their JSON (currentOrgs, businessExtensionAttribute, ...). */
    public static final Map<Long, String> USERS = new ConcurrentHashMap<>();

    /** The companies the user center knows, by id: their JSON (companyName, taxNum, ...). */
    public static final Map<Long, String> COMPANIES = new ConcurrentHashMap<>();

    private static final Map<String, Boolean> TOKENS = new ConcurrentHashMap<>();

    private static final Pattern USER = Pattern.compile("/api/\\w+/v2/(users|companies)/(\\d+)");

    private static HttpServer server;

    private UserCenterStandIn() {
    }

    /** The address of the stand-in, started on first use on a free loopback port. */
    public static synchronized String url() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", UserCenterStandIn::answer);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher user = USER.matcher(path);
        int status = 200;
        String text;
        if ("/api/client/login".equals(path)) {
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, true);
            text = "{\"code\":\"1\",\"message\":\"成功\",\"data\":\"" + token + "\"}";
        } else if (user.matches() && TOKENS.containsKey(String.valueOf(exchange.getRequestHeaders().getFirst("x-app-token")))) {
            String found = ("users".equals(user.group(1)) ? USERS : COMPANIES).get(Long.valueOf(user.group(2)));
            text = found == null ? "{\"code\":\"0\",\"message\":\"用户不存在\"}" : "{\"code\":\"1\",\"message\":\"成功\",\"result\":" + found + "}";
        } else if (user.matches()) {
            status = 401;
            text = "{\"code\":\"0\",\"message\":\"token无效\"}";
        } else {
            status = 404;
            text = "{}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
