/*
 * Stand-in for AeInvoiceCancelMessage of the tax device (taxware) service contract: cancel of an all-electric invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import lombok.Data;

public class AeInvoiceCancelMessage {

    @Data
    public static class Request {
        private String taskId;
        private String invoiceNo;
    }
}
