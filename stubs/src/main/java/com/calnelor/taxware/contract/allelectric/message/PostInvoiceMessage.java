/*
 * Stand-in for PostInvoiceMessage of the tax device (taxware) service contract: the reply to a posted all-electric issue; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import lombok.Data;

public class PostInvoiceMessage {

    @Data
    public static class Response {
        private String code;
        private String message;
        private Result result;

        @Data
        public static class Result {
            private String taskId;
        }
    }
}
