/*
 * Body of a make-invoice call, sending one or more pre-invoices to a device and terminal
 * identified by numeric ids.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

import lombok.Data;

/**
 * Tax device output-invoice contract: MakeInvoiceRequest4, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class MakeInvoiceRequest4 {
    @JsonProperty("requestSerialNo")
    private String requestSerialNo = null;

    @JsonProperty("attr")
    private InvoiceMakeAttrInfo attr = null;

    /**
     * Each entry becomes one invoice; each holds its own parts and detail lines.
     */
    @JsonProperty("preInvoiceList")
    private List<PreInvoiceInfo> preInvoiceList = null;

    @JsonProperty("head")
    private RequestHead head = null;

    @JsonProperty("deviceId")
    private Long deviceId = null;

    @JsonProperty("mode")
    private String mode = null;

    /**
     * Travels with attr, which carries the next invoice code and number this request is
     * confirming.
     */
    @JsonProperty("nextNoConfirm")
    private String nextNoConfirm = null;

    @JsonProperty("terminalId")
    private Long terminalId = null;
}
