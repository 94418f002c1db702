/*
 * Extends the seller invoice condition query with a list of send types and a sleep time, sent
 * under those JSON names. Null fields are left out of the JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DevOpsSellerInvoiceQueryByConditionRequest extends SellerInvoiceQueryByConditionRequest {

    @JsonProperty("sendTypes")
    private List<Integer> sendTypes;
    /**
     * As a primitive long defaulting to 0, sleepTime is never null, so NON_NULL never drops it
     * from the JSON.
     */
    @JsonProperty("sleepTime")
    private long sleepTime = 0;

    public List<Integer> getSendTypes() {
        return sendTypes;
    }

    public void setSendTypes(List<Integer> sendTypes) {
        this.sendTypes = sendTypes;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }
}
