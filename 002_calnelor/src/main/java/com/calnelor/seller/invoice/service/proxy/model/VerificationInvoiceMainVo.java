package com.calnelor.seller.invoice.service.proxy.model;

import lombok.Data;

@Data
public class VerificationInvoiceMainVo {

    private String status;

    private String pdfDownloadUrl;

    private String ofdDownloadUrl;

    private String sellerTaxNo;

    private String amountWithTax;

    private String invoiceNo;

    private String invoiceCode;
}
