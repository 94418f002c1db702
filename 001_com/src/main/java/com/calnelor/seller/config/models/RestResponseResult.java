package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * Result of a gateway call that returns only its trace id.
 */
@Data
public class RestResponseResult {
    private String traceId;
}
