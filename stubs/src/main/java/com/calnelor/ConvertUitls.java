/*
 * Stand-in for the maker's helper com.calnelor.ConvertUitls: converts message headers between the text
 * form of SQS attributes (Map<String, String>) and the object form of RabbitMQ headers.
 */
package com.calnelor;

import java.util.HashMap;
import java.util.Map;

public class ConvertUitls {

    public static Map<String, Object> convertToRabbitHeader(Map<String, String> headers) {
        return headers == null ? new HashMap<>() : new HashMap<>(headers);
    }

    public static Map<String, String> convertHeader(Map<String, ?> headers) {
        Map<String, String> result = new HashMap<>();
        if (headers != null) {
            headers.forEach((k, v) -> {
                if (v != null) {
                    result.put(k, String.valueOf(v));
                }
            });
        }
        return result;
    }
}
