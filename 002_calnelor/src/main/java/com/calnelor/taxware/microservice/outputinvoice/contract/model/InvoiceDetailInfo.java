/*
 * Holds one invoice line, grouping product, amount, discount and tax data into separate
 * sub-objects beside the line's ids and order references. Lombok's @Data generates the accessors,
 * equals, hashCode and toString over all of these fields. Both PreInvoiceInfo and InvoiceInfo use
 * this type for their details lists.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: InvoiceDetailInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvoiceDetailInfo {
    @JsonProperty("productionInfo")
    private ProductionInfo productionInfo = null;

    /**
     * Per-line amounts; the invoice-wide totals live in InvoiceAmountInfo on the invoice.
     */
    @JsonProperty("amountInfo")
    private InvoiceDetailAmountInfo amountInfo = null;

    /**
     * Sent only when set; NON_NULL drops it from the JSON for lines without a discount.
     */
    @JsonProperty("discountInfo")
    private DiscountInfo discountInfo = null;

    @JsonProperty("taxInfo")
    private TaxInfo taxInfo = null;

    @JsonProperty("pid")
    private String pid = null;

    @JsonProperty("itemTypeCode")
    private String itemTypeCode = null;

    /**
     * orderNo and orderDetailNo tie the line back to an order and its detail line.
     */
    @JsonProperty("orderDetailNo")
    private String orderDetailNo = null;

    @JsonProperty("orderNo")
    private String orderNo = null;

    @JsonProperty("remark")
    private String remark = null;

    @JsonProperty("settlementItemNo")
    private String settlementItemNo = null;

    @JsonProperty("priceMethod")
    private String priceMethod = null;

    @JsonProperty("discountType")
    private String discountType = null;
}
