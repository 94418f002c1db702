/*
 * Stand-in for GetNextInvoiceNoResultMessage of the tax device (taxware) service contract: the result of the next invoice number; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import lombok.Data;

@Data
public class GetNextInvoiceNoResultMessage {
    private String code;
    private String message;
    private Result result;

    @Data
    public static class Result {
        private String taskId;
        private String invoiceType;
        private String paperInvoiceNo;
        private String paperInvoiceCode;
    }
}
