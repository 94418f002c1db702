/*
 * Stand-in for the outside open-API client com.galsarex.open.client.ApiClient (not on Maven Central): builds
 * Feign clients of the open-platform API interfaces at a base path, reading JSON replies with Jackson.
 */
package com.galsarex.open.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import feign.Feign;
import feign.Util;

import java.nio.charset.StandardCharsets;

public class ApiClient {
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private String basePath = "http://localhost";

    public ApiClient(String... authNames) {
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public <T> T buildClient(Class<T> clientClass) {
        return Feign.builder()
                .decoder((response, type) -> response.body() == null ? null
                        : MAPPER.readValue(Util.toString(response.body().asReader(StandardCharsets.UTF_8)), MAPPER.constructType(type)))
                .target(clientClass, basePath);
    }
}
