/*
 * Reply for an action delivery: code and message as text, plus one nested result. Every result
 * field, including the apply status, is a String.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class ActionDeliveryDataModel {

    private String code;

    private String message;

    private ActionDeliveryResultModel result;

    @Data
    public static class ActionDeliveryResultModel {

        private String actionType;

        private String redLetterNumber;

        private String customerSerialNo;

        private String applyStatus;

        private String originalInvoiceNo;

        private String accountType;
    }
}
