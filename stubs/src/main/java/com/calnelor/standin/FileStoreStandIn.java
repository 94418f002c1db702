/*
 * Stand-in for the object store that the invoice service's storage client (the OSS client of the
 * PDF images and report uploads) talks to, addressed by path (/{bucket}/{key}): a PUT keeps the
 * object's bytes in a folder on local disk, a GET or HEAD gives them back (signed links too: the
 * query is not read), a DELETE drops them. Other paths are left to the other stand-ins.
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public class FileStoreStandIn extends JsonStandIn {

    private final Set<String> buckets;

    private final Path root;

    /** A store of the given buckets, keeping the objects under the folder. */
    public FileStoreStandIn(Path root, Set<String> buckets) {
        this.root = root;
        this.buckets = buckets;
        try {
            Files.createDirectories(root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An object the store holds (as a PUT would keep it), e.g. an image that a caller names by its URL. */
    public void put(String bucket, String key, byte[] bytes) {
        try {
            Path file = root.resolve(bucket).resolve(key);
            Files.createDirectories(file.getParent());
            Files.write(file, bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected boolean serve(HttpExchange exchange, String path, byte[] body) throws IOException {
        String[] parts = path.split("/", 3);
        if (parts.length < 3 || !buckets.contains(parts[1]) || parts[2].isEmpty() || parts[2].contains("..")) {
            return false;
        }
        Path file = root.resolve(parts[1]).resolve(parts[2]);
        exchange.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
        switch (exchange.getRequestMethod()) {
            case "PUT":
                Files.createDirectories(file.getParent());
                Files.write(file, body);
                exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                send(exchange, 200, "application/xml", new byte[0]);
                return true;
            case "GET":
            case "HEAD":
                if (!Files.isRegularFile(file)) {
                    send(exchange, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Message>" + parts[2] + "</Message></Error>").getBytes());
                } else if ("HEAD".equals(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().add("Content-Length", String.valueOf(Files.size(file)));
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
                }
                return true;
            case "DELETE":
                Files.deleteIfExists(file);
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected JsonNode answer(HttpExchange exchange, String path, JsonNode body) {
        return null;
    }
}
