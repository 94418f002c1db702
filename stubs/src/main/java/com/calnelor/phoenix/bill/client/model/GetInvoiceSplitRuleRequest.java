/*
 * Stand-in for GetInvoiceSplitRuleRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class GetInvoiceSplitRuleRequest {
    private Boolean isAllSelected;
    private List<Object> excludes;
    private List<Include> includes;
    private Conditions conditions;
    private String taxInvoiceSource;
}
