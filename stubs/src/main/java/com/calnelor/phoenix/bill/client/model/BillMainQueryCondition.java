/*
 * Stand-in for BillMainQueryCondition of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class BillMainQueryCondition {
    private List<String> salesBillNos;
    private Integer usingStatus;
    private List<Long> sellerGroupIds;
    private List<String> sellerTaxNos;
}
