/*
 * Stand-in for RedConfirmationQueryTaskRequest of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import lombok.Data;

@Data
public class RedConfirmationQueryTaskRequest {
    private Long id;

    private String originalInvoiceNo;

    private java.math.BigDecimal amountWithTax;
}
