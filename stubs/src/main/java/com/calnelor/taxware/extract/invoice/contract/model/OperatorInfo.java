/*
 * Stand-in for OperatorInfo of the tax device (taxware) service contract: operators of an extracted invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class OperatorInfo {

    @Data
    public static class Operator {
        private String cashierName;
        private String checkerName;
        private String invalidName;
        private String invoicerName;
    }
}
