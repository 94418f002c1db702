package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * InvoiceItemSimpleInfo as it is written with the fields selected by the "INVOICE_ITEM_SIMPLE_INFO_FILTER" filter.
 */
@JsonFilter("INVOICE_ITEM_SIMPLE_INFO_FILTER")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class FilterInvoiceItemSimpleInfo {
}
