/*
 * Stand-in for InvoiceMatchedBillRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class InvoiceMatchedBillRequest {
    private Integer usingStatus;
    private Long invoiceId;
    private Integer matchType;
}
