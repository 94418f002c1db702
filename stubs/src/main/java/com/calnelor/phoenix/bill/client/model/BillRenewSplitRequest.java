/*
 * Stand-in for BillRenewSplitRequest of the bill (sales bill) service client contract: a new split of a batch by a new rule; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class BillRenewSplitRequest {
    private Long batchNo;
    private Integer mergeType;
    private Long ruleId;
    private String invoiceType;
}
