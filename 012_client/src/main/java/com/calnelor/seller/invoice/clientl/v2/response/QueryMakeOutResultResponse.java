package com.calnelor.seller.invoice.clientl.v2.response;

import com.calnelor.seller.invoice.clientl.v2.mode.ResultInfo;
import lombok.Data;

/**
 * The tax device's make-out result: its code and message, and the invoices it made.
 */
@Data
public class QueryMakeOutResultResponse {

    private String code;

    private String message;

    private String traceId;

    private ResultInfo result;
}
