/*
 * Maps purchaser tax-rate type codes to Chinese labels and to the seller's zero-tax value taken
 * from ZeroTaxs.
 */
package com.calnelor.seller.invoice.constant.enums.purchaser;

import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.enums.ZeroTaxs;

public enum PurchaserTaxRateType implements ValueEnum<String> {
    /**
     * Only _1 to _4 carry a ZeroTaxs value; the non-zero rate (_0) and difference-based taxation
     * (_5) have an empty sellerValue, so getSellerValue returns an empty string for them.
     */
    _0("0", "非零税率",""),
    _1("1", "出口退税",ZeroTaxs.ZERO.value()),
    _2("2", "免税",ZeroTaxs.ONE.value()),
    _3("3", "不征税",ZeroTaxs.TWO.value()),
    _4("4", "普通0税率",ZeroTaxs.THREE.value()),
    _5("5", "差额征税",""),
    ;
    private final String value;
    private final String description;

    public String getSellerValue() {
        return sellerValue;
    }

    private final String sellerValue;

    PurchaserTaxRateType(String value, String description, String sellerValue) {
        this.value = value;
        this.description = description;
        this.sellerValue = sellerValue;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public String getDescription() {
        return this.description;
    }


}
