package com.calnelor.seller.invoice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * An outside service for the invoice service's tests: a local HTTP server on a free loopback port,
 * whose subclass gives the JSON reply to each request (none: 404).
 */
public abstract class LocalHttpServer {

    private final HttpServer server;

    protected LocalHttpServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The JSON reply to a request on the given path, or null where the service has no such route. */
    protected abstract String answer(HttpExchange exchange, String path) throws IOException;

    private void handle(HttpExchange exchange) throws IOException {
        String reply = answer(exchange, exchange.getRequestURI().getPath());
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
