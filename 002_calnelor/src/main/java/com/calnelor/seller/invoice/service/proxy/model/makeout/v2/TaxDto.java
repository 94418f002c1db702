/*
 * Carries the tax rate, the tax code with its version, and preferential-policy and zero-rate
 * details.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import java.math.BigDecimal;

import lombok.Data;

/**
 * preferentialTax is a primitive boolean, so it defaults to false and gets an isPreferentialTax
 * getter.
 */
@Data
public class TaxDto {

    /**
     * 税率
     */
    private BigDecimal taxRate;

    /**
     * 是否享受优惠政策
     */
    private boolean preferentialTax;

    /**
     * 优惠政策内容
     */
    private String taxPolicy;


    /**
     * 零税率标识
     */
    private String zeroTax;

    /**
     * 版本
     */
    private String taxCodeVersion;


    /**
     * 税编
     */
    private String taxCode;

}
