/*
 * Stand-in for BillCountRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class BillCountRequest {
    private String originInvoiceNo;
    private String originInvoiceCode;
    private List<Integer> statusList;
    private Long tenantId;
}
