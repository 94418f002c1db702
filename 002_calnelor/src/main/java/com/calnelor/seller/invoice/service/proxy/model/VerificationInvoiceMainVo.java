/*
 * Main data of a verified invoice as the tax service returns it, with Lombok accessors. Every
 * field is a String, amounts and dates included. Callers must parse values such as amountWithTax
 * or paperDrewDate themselves, and the document links (PDF, OFD, XML, image) stay as URL text.
 */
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

    private String invoiceType;

    private String paperDrewDate;

    private String checkCode;

    private String machineCode;

    private String sellerName;

    private String sellerAddrTel;

    private String sellerBankInfo;

    private String purchaserName;

    private String purchaserTaxNo;

    private String purchaserAddrTel;

    private String purchaserBankInfo;

    private String amountWithoutTax;

    private String taxAmount;

    private String remark;

    private String cpyStatus;

    private String goodsListFlag;

    private String xmlDownloadUrl;

    private String ofdImageUrl;
}
