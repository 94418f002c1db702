/*
 * Stand-in for MsSplitAndMakeOutParams of the bill (sales bill) service client contract: one batch to split and issue; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class MsSplitAndMakeOutParams {
    private Long batchNo;
    private Long ruleId;
}
