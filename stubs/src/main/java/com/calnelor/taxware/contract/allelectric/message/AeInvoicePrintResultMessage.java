/*
 * Stand-in for AeInvoicePrintResultMessage of the tax device (taxware) service contract: result of an all-electric invoice print; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import lombok.Data;

@Data
public class AeInvoicePrintResultMessage {
    private String code;
    private String message;
    private Result result;

    @Data
    public static class Result {
        private String taskId;
        private String paperInvoiceNo;
        private String paperInvoiceCode;
    }
}
