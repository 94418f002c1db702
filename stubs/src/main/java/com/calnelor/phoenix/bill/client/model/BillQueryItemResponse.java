/*
 * Stand-in for BillQueryItemResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class BillQueryItemResponse {
    private Integer code;
    private String message;
    private List<InvoiceBillItem> result;
    public static final Integer Fail = 0;
}
