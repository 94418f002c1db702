/*
 * Base of the stand-ins for the outside services (stubs/): each answers the routes of its service
 * with JSON from the state it keeps (what it was told: its data and the requests that changed it);
 * a request on another route is left to the next stand-in (none left: 404). A stand-in serves on a
 * server of its own (serveOn, a free port in the tests) or with the others on one port (StandIns).
 * The gateway's login hands out app tokens, which the reads behind the gateway must carry.
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class JsonStandIn {

    /** the app tokens that the gateway's login handed out */
    protected static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    /** the field of a reply that gives its HTTP status instead of 200 (it is not sent) */
    private static final String HTTP_STATUS = "__httpStatus";

    protected final ObjectMapper mapper = new ObjectMapper();

    private HttpServer server;

    /**
     * The JSON reply to a request (its body, or an empty object for none), or null where the route is not
     * this stand-in's.
     */
    protected abstract JsonNode answer(HttpExchange exchange, String path, JsonNode body) throws IOException;

    /** Takes the stand-in's part of the data file. */
    public void load(JsonNode data) {
    }

    /** Answers the request if the route is this stand-in's; gives whether it did. */
    protected boolean serve(HttpExchange exchange, String path, byte[] body) throws IOException {
        JsonNode json;
        try {
            json = body.length == 0 ? mapper.createObjectNode() : mapper.readTree(body);
        } catch (IOException e) {
            json = mapper.getNodeFactory().textNode(new String(body, StandardCharsets.UTF_8));
        }
        JsonNode reply = answer(exchange, path, json);
        if (reply == null) {
            return false;
        }
        int status = reply.isObject() && reply.has(HTTP_STATUS) ? ((ObjectNode) reply).remove(HTTP_STATUS).asInt() : 200;
        send(exchange, status, "application/json;charset=UTF-8", mapper.writeValueAsBytes(reply));
        return true;
    }

    /** Serves the given stand-ins on one server on the given loopback port (0: a free one). */
    public static HttpServer serve(int port, List<JsonStandIn> standIns) {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-ins could not start on port " + port, e);
        }
        server.createContext("/", exchange -> {
            try {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String path = exchange.getRequestURI().getPath();
                for (JsonStandIn standIn : standIns) {
                    if (standIn.serve(exchange, path, body)) {
                        return;
                    }
                }
                send(exchange, 404, "application/json", ("{\"code\":0,\"message\":\"no route " + path + "\"}").getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, "application/json", ("{\"code\":0,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        standIns.forEach(standIn -> standIn.server = server);
        return server;
    }

    /** Serves this stand-in alone on a server of its own. */
    protected void serveOn(int port) {
        serve(port, List.of(this));
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://" + address();
    }

    public void stop() {
        server.stop(0);
    }

    /** A reply of the services' common form: code and message. */
    protected ObjectNode reply(int code, String message) {
        return mapper.createObjectNode().put("code", code).put("message", message);
    }

    /** A refusal of a service that refuses by HTTP status (4xx), with its code and message. */
    protected ObjectNode refusal(int status, String code, String message) {
        return mapper.createObjectNode().put(HTTP_STATUS, status).put("code", code).put("message", message);
    }

    /** The gateway's login: a new app token in "data". */
    protected ObjectNode login() {
        String token = UUID.randomUUID().toString();
        TOKENS.add(token);
        return mapper.createObjectNode().put("code", "1").put("message", "成功").put("data", token);
    }

    /**
     * Whether the request carries an app token. Any is taken: the programs keep their token (in Redis)
     * across restarts of the stand-ins, which hand out new ones.
     */
    protected static boolean hasToken(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("x-app-token");
        return token != null && !token.isBlank();
    }

    /** The query parameters, each with its values in order. */
    protected static Map<String, List<String>> query(HttpExchange exchange) {
        Map<String, List<String>> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), key -> new ArrayList<>())
                            .add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** The calling user that the header x-phoenix-userinfo carries (JSON: plain, URL-encoded or Base64; an empty object for none). */
    protected JsonNode caller(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("x-phoenix-userinfo");
        if (header == null || header.isBlank()) {
            return mapper.createObjectNode();
        }
        String text = header.startsWith("%") ? URLDecoder.decode(header, StandardCharsets.UTF_8) : header.trim();
        return json(text.startsWith("{") ? text : new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8));
    }

    protected static String param(HttpExchange exchange, String name) {
        List<String> values = query(exchange).get(name);
        return values == null ? null : values.get(0);
    }

    /** The objects of the data file's list of the given name. */
    protected static List<ObjectNode> objects(JsonNode data, String name) {
        List<ObjectNode> objects = new ArrayList<>();
        data.path(name).forEach(node -> objects.add((ObjectNode) node));
        return objects;
    }

    /** Whether the value is among the asked ones (none asked: any). */
    protected static boolean within(JsonNode asked, JsonNode value) {
        if (!asked.isArray() || asked.isEmpty()) {
            return true;
        }
        for (JsonNode one : asked) {
            if (one.asText().equals(value.asText())) {
                return true;
            }
        }
        return false;
    }

    /** The JSON of a text that a test gives. */
    protected JsonNode json(String text) {
        try {
            return mapper.readTree(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected ArrayNode array(Iterable<? extends JsonNode> nodes) {
        ArrayNode array = mapper.createArrayNode();
        nodes.forEach(array::add);
        return array;
    }

    protected static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
