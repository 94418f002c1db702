/*
 * Jackson can write it only through a mapper whose filter provider registers
 * INVOICE_BILL_RELATION_FILTER, because a class-level @JsonFilter id with no registered filter
 * makes serialization fail. Null fields are left out.
 */
package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonInclude;
import java.math.BigDecimal;
import lombok.Data;

/**
 * InvoiceBillRelation as it is written with the fields selected by the "INVOICE_BILL_RELATION_FILTER" filter.
 */
@JsonFilter("INVOICE_BILL_RELATION_FILTER")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class FilterInvoiceBillRelation {

    private BigDecimal amountWithoutTax;

    private BigDecimal amountWithTax;

    private BigDecimal taxAmount;

    private Long preInvoiceItemId;

    private Long salesbillItemId;

    private String salesbillItemNo;

    private String salesbillNo;

    private Long invoiceItemId;
}
