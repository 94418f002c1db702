package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * The middle platform's message group query: the request names the app, each result is one
 * message group (e-mail template) with its label, code and name.
 */
public class QueryMiddleMessageGroups {

    @Data
    public static class Request {
        private Long app;
    }

    @Data
    public static class Result {
        private String label;
        private String code;
        private String name;
    }
}
