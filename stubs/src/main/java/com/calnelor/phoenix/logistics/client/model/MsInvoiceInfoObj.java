/*
 * Stand-in for MsInvoiceInfoObj of the logistics service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.logistics.client.model;

import lombok.Data;

@Data
public class MsInvoiceInfoObj {
    private Integer invoiceSheet;
}
