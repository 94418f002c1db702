/*
 * Stand-in for BillBatchQueryResponse of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
public class BillBatchQueryResponse {
    private Integer code;
    private String message;
    private Map<Long, List<InvoiceBillMain>> result;
}
