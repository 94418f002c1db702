/*
 * Stand-in for SplitIssueRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class SplitIssueRequest {
    private List<String> salesbillIdList;
    private String terminalCode;
    private Boolean isAutoIssueFlag;
}
