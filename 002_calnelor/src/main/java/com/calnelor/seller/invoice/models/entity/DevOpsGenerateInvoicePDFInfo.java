/*
 * Lombok-generated holder pairing an invoice's code and number with an error message.
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.Data;

@Data
public class DevOpsGenerateInvoicePDFInfo {

    private String invoiceCode;

    private String invoiceNo;

    private String errorMsg;
}
