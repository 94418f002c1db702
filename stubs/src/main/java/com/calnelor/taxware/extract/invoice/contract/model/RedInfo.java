/*
 * Stand-in for RedInfo of the tax device (taxware) service contract: red-letter data of an extracted invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class RedInfo {

    @Data
    public static class Red {
        private String originalInvoiceCode;
        private String originalInvoiceNo;
        private String redNotificationNo;
    }
}
