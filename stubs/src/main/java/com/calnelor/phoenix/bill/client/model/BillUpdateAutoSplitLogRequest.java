/*
 * Stand-in for BillUpdateAutoSplitLogRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class BillUpdateAutoSplitLogRequest {
    private Long batchNo;
    private Integer status;
}
