/*
 * Stand-in for AeBatchInvoicePrintMessage of the tax device (taxware) service contract: batch print of all-electric invoices; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import java.util.List;
import lombok.Data;

public class AeBatchInvoicePrintMessage {

    @Data
    public static class Request {
        private String taskId;
        private String mode;
        private List<AeInvoiceSimplePrint> printList;

        @Data
        public static class AeInvoiceSimplePrint {
            private String invoiceNo;
            private String paperInvoiceNo;
            private String paperInvoiceCode;
        }
    }

    @Data
    public static class Response {
        private String code;
        private String message;
    }
}
