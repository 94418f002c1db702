/*
 * Holds one invoice line item for verification, with goods tax code, name, spec, unit, quantity,
 * prices, tax rate and amounts all kept as Strings.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class VerificationInvoiceDetailVo implements Serializable {


    private String goodsTaxNo;

    private String cargoName;

    private String itemSpec;

    private String quantityUnit;

    private String quantity;

    private String unitPrice;

    private String taxRate;

    private String zeroTax;

    private String amountWithoutTax;

    private String taxAmount;

    private String amountWithTax;
}
