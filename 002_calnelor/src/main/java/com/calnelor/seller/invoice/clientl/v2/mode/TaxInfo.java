/*
 * Tax classification of an invoice line, all as strings: tax code, its version, rate, preferential
 * flag, policy and zero-rate marker.
 */
package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * 税收分类信息
 */
@Data
public class TaxInfo {

    private String taxCode;

    private String taxCodeVersion;

    private String taxRate;

    /**
     * 是否享受优惠政策: "true" / "false"
     */
    private String preferentialTax;

    private String taxPolicy;

    private String zeroTax;
}
