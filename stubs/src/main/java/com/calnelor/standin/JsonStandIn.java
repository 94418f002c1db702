/*
 * Base of the stand-ins for the outside services (stubs/): a handler on a JDK HTTP server that reads
 * each request's JSON body and answers with the JSON reply its subclass gives from the state it keeps
 * (no reply: 404). A stand-in serves on its own server (the tests, a free port) or shares one server
 * with the others (StandIns, one port for a real start).
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class JsonStandIn {

    protected final ObjectMapper mapper = new ObjectMapper();

    private HttpServer server;

    private boolean own;

    /** The path prefixes whose requests this stand-in answers. */
    protected abstract String[] prefixes();

    /** The JSON reply to a request (the body, or an empty object for none), or null where there is no such route. */
    protected abstract JsonNode answer(HttpExchange exchange, String path, JsonNode body) throws IOException;

    /** Serves the stand-in's routes on the given server. */
    public void serveOn(HttpServer server) {
        this.server = server;
        for (String prefix : prefixes()) {
            server.createContext(prefix, this::handle);
        }
    }

    /** Serves on a server of its own on the given loopback port (0: a free one). */
    protected void serveOn(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            serveOn(server);
            own = true;
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in could not start on port " + port, e);
        }
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://" + address();
    }

    public void stop() {
        if (own) {
            server.stop(0);
        }
    }

    /** A reply of the services' common form: code, message and result. */
    protected ObjectNode reply(int code, String message) {
        return mapper.createObjectNode().put("code", code).put("message", message);
    }

    protected static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] in = exchange.getRequestBody().readAllBytes();
            JsonNode body = in.length == 0 ? mapper.createObjectNode() : mapper.readTree(in);
            JsonNode reply = answer(exchange, exchange.getRequestURI().getPath(), body);
            if (reply == null) {
                send(exchange, 404, reply(0, "no route " + exchange.getRequestURI().getPath()));
            } else {
                send(exchange, 200, reply);
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, reply(0, String.valueOf(e)));
        }
    }

    private void send(HttpExchange exchange, int status, JsonNode reply) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
