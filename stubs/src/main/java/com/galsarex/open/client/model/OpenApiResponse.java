/*
 * Stand-in for the outside open-API client model com.galsarex.open.client.model.OpenApiResponse (not on
 * Maven Central): the reply of the open platform (code, message, result).
 */
package com.galsarex.open.client.model;

import lombok.Data;

@Data
public class OpenApiResponse {
    private String code;
    private String message;
    private Object result;
}
