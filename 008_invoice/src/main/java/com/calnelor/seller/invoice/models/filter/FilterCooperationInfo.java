/*
 * Holds the parts of a cooperation payload for Jackson output under filter id
 * COOPERATION_INFO_FILTER, which the ObjectMapper's filter provider must define or serialization
 * fails by default; null fields are left out.
 */
package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@JsonFilter("COOPERATION_INFO_FILTER")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class FilterCooperationInfo {
    private FilterInvoiceInfo invoiceMain;
    private List<FilterInvoiceItemInfo> invoiceDetails;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private FilterTargetBillRelation targetBillRelation = null;
    private List<FilterSalesBillInfo> salesBills;
    private List<FilterInvoiceBillRelation> relationList;
}
