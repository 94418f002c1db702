/*
 * Flat serializable record of one collected invoice's summary: identifiers, issue date, seller and
 * buyer tax numbers, amounts, statuses and sync times; Lombok @Data supplies accessors, equals,
 * hashCode and toString.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

import java.io.Serializable;

@Data
public class InvoiceCollectionSimpleDto implements Serializable {

    private String digestCode;
    private String allElectricInvoiceNo;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceStyleType;
    private String dateIssued;
    private String sellerTaxNo;
    private String buyerTaxNo;
    /**
     * Amounts are held as strings, so no parsing or rounding happens here.
     */
    private String amountWithoutTax;
    private String taxAmount;
    private String status;
    private String entryStatus;
    private String entryTime;
    private String syncTime;
    private String invoiceType;
    private String vatUsageLabel;
    private String vatCheckPeriod;
}
