/*
 * The code is a primitive int, so an absent code reads as 0. The data field holds the result.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class ApplyAuditReturnResultRequest {

    private int code;

    private String message;

    private ApplyAuditReturnResultData data;
}
