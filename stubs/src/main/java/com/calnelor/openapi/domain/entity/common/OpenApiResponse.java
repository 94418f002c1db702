/*
 * Stand-in for OpenApiResponse of the open API common query models: the reply of an open API; only the members that the seller services use.
 */
package com.calnelor.openapi.domain.entity.common;

import lombok.Data;

@Data
public class OpenApiResponse<T> {
    private String code;
    private String message;
    private T result;
}
