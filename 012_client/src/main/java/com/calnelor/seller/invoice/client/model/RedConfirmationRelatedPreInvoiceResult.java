/*
 * Carries the outcome of linking red confirmation forms to pre-invoices, split into a success list
 * and a failure list. Each failure is paired with its error message.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 红字确认单关联预制结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class RedConfirmationRelatedPreInvoiceResult implements Serializable {

    private List<String> successList;

    private List<FailRedLetterDto> failList;

    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class FailRedLetterDto implements Serializable{

        /**
         * Identifies which red letter failed, and errorMessage gives the reason.
         */
        private String redLetterNumber;

        private String errorMessage;

    }

}
