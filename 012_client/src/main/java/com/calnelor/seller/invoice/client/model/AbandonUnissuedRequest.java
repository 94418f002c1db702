/*
 * Request body for voiding an unissued document, identified by a single sales bill id.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 作废未开票据入参
 */
public class AbandonUnissuedRequest {
    /**
     * Primitive long, so an absent salesbillId deserializes as 0 rather than null.
     */
    @JsonProperty("salesbillId")
    private long salesbillId;

    public long getSalesbillId() {
        return salesbillId;
    }

    public void setSalesbillId(long salesbillId) {
        this.salesbillId = salesbillId;
    }

    @Override
    public String toString() {
        return "AbandonUnissuedRequest{" +
                "salesbillId=" + salesbillId +
                '}';
    }
}
