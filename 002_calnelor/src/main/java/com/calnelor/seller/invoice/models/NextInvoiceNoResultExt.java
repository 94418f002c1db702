/*
 * Adds an invoiceFrom string to NextInvoiceNoResult, with accessors generated by Lombok.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.taxware.microservice.outputinvoice.contract.model.NextInvoiceNoResult;
import lombok.Data;

@Data
public class NextInvoiceNoResultExt extends NextInvoiceNoResult {

    private String invoiceFrom;

}
