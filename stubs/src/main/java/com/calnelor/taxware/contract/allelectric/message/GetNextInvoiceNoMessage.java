/*
 * Stand-in for GetNextInvoiceNoMessage of the tax device (taxware) service contract: the next all-electric invoice number; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import lombok.Data;

public class GetNextInvoiceNoMessage {

    @Data
    public static class Request {
        private String taskId;
        private String sellerTaxNo;
        private String invoiceType;
        private String issuer;
    }

    @Data
    public static class Response {
        private String code;
        private String message;
    }
}
