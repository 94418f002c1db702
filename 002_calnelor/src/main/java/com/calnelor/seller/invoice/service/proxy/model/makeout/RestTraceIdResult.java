package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * The result of an asynchronous request to the tax device: the trace id to follow it by.
 */
@Data
public class RestTraceIdResult {
    @JsonProperty("traceId")
    private String traceId = null;
}
