/*
 * Holds the data for issuing a shared invoice: its identity and status, purchaser and seller
 * details, owning tenant, company and organization, amounts, file links, origin-invoice references
 * and per-channel recipient lists. Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.calnelor.seller.invoice.client.invoicesharing.model;

import lombok.Data;

import java.util.List;

@Data
public class InvoiceSharingIssueRequest {

    private String invoiceNumber;
    private String invoiceCode;
    private String invoiceType;
    private String invoiceStatus;
    private String purchaserName;
    private String purchaserTaxNumber;
    private String sellerName;
    private String sellerTaxNumber;
    private String tenantId;
    private String companyId;
    private String organizationId;
    private String issuedAt;
    /**
     * Amounts are plain strings, so nothing here parses or checks their format.
     */
    private String taxExclusiveAmount;
    private String taxAmount;
    private String originalFileUrl;

    private String viewFileUrl;
    private String xmlUrl;
    private String qrCodeUrl;

    private String originInvoiceNo;
    private String originInvoiceCode;
    private String specialInvoiceFlag;
    private List<EmailRecipient> emailRecipients;
    private List<PhoneRecipient> phoneRecipients;
    private List<LogisticsRecipient> logisticsRecipients;
    private String voucherControl;
}
