/*
 * Holds the parts of an invoice before it is made out: amounts, control, detail lines, operator,
 * purchaser, seller and red info. It shares these part types with InvoiceInfo, so a change to one
 * of them, such as InvoiceDetailInfo, affects both models.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

import lombok.Data;

/**
 * Tax device output-invoice contract: PreInvoiceInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class PreInvoiceInfo {
    @JsonProperty("amountInfo")
    private InvoiceAmountInfo amountInfo = null;

    @JsonProperty("control")
    private InvoiceControlInfo control = null;

    @JsonProperty("details")
    private List<InvoiceDetailInfo> details = null;

    @JsonProperty("operator")
    private OperatorInfo operator = null;

    @JsonProperty("purchaser")
    private PurchaserInfo purchaser = null;

    @JsonProperty("seller")
    private SellerInfo seller = null;

    @JsonProperty("redInfo")
    private RedInfo redInfo = null;
}
