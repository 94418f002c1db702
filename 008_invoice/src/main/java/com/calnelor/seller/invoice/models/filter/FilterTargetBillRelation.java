/*
 * Summarizes a target sales bill's status, amounts and original bill numbers under filter id
 * TARGET_BILL_RELATION_FILTER; Lombok @Data supplies the accessors Jackson serializes, and null
 * fields are still written by default.
 */
package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@JsonFilter("TARGET_BILL_RELATION_FILTER")
@Data
public class FilterTargetBillRelation {
    private String salesbillNo;
    private Integer makeOutStatus;
    private BigDecimal amountWithTax;
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private List<String> originalBills;
}
