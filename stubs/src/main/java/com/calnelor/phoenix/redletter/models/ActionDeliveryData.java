/*
 * Stand-in for ActionDeliveryData of the red-letter (red confirmation) service client contract: the red-letter result that the red-letter service delivers; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import lombok.Data;

@Data
public class ActionDeliveryData {
    private String code;
    private String message;
    private ActionDeliveryResult result;

    @Data
    public static class ActionDeliveryResult {
        private String customerSerialNo;
        private String applyStatus;
        private String actionType;
        private String redLetterNumber;
        private Long id;
        private String originalInvoiceNo;
    }
}
