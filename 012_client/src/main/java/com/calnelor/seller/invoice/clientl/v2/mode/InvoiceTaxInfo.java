package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * Tax code, version, rate and preference of an invoice line (or of a vehicle invoice).
 */
@Data
public class InvoiceTaxInfo {

    private String taxCode;

    private String taxCodeVersion;

    private String goodsNoVer;

    private String taxRate;

    private String preferentialTax;

    private String taxPolicy;

    private String zeroTax;
}
