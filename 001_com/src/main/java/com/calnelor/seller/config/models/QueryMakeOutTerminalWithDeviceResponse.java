/*
 * Extends the terminal query response with a device query result, which is read and written as the
 * JSON key "deviceResult".
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.config.client.model.MsQueryDeviceResult;

/**
 * NON_NULL leaves null properties out of the JSON, so deviceResult is omitted until it is set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryMakeOutTerminalWithDeviceResponse extends QueryMakeOutTerminalResponse {

    @JsonProperty("deviceResult")
    private MsQueryDeviceResult deviceResult = null;

    public MsQueryDeviceResult getDeviceResult() {
        return deviceResult;
    }

    public void setDeviceResult(MsQueryDeviceResult deviceResult) {
        this.deviceResult = deviceResult;
    }
}
