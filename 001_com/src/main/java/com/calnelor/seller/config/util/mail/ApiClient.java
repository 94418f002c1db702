/*
 * Wraps a Feign builder set up with Gson JSON encoding and decoding, the given request options and
 * SLF4J logging, and builds typed HTTP clients for interfaces marked with the nested Api
 * interface. Set basePath and interceptors before calling buildClient, because it targets the
 * builder's current state.
 */
package com.calnelor.seller.config.util.mail;

import feign.Feign;
import feign.Request;
import feign.RequestInterceptor;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;
import feign.slf4j.Slf4jLogger;

public class ApiClient {

    private String basePath = "http://localhost:8090";
    private Feign.Builder feignBuilder;

    /**
     * api client
     * @param options options
     */
    public ApiClient(Request.Options options) {
        feignBuilder = Feign.builder()
                .encoder(new GsonEncoder())
                .decoder(new GsonDecoder())
                .options(options)
                .logger(new Slf4jLogger());
    }

    public ApiClient basePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /**
     * Interceptors accumulate on the shared builder, so each one applies to every client built
     * after it is added.
     */
    public ApiClient requestInterceptor(RequestInterceptor requestInterceptor) {
        this.feignBuilder.requestInterceptor(requestInterceptor);
        return this;
    }

    public <T extends Api> T buildClient(Class<T> clientClass) {
        return feignBuilder.target(clientClass, basePath);
    }

    /**
     * 可由本客户端构建的api接口的标记接口
     */
    public interface Api {
    }
}
