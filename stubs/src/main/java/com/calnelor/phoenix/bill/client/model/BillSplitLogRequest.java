/*
 * Stand-in for BillSplitLogRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class BillSplitLogRequest {
    private Long batchNo;
    private Integer result;
    private Integer splitType;
    private String message;
}
