/*
 * Holds the tax attributes of an invoice line for JSON binding, with plain getters and setters
 * around each annotated field and a toString that lists all seven values.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestTaxInfo {
    @JsonProperty("goodsTaxNo")
    private String goodsTaxNo = null;

    @JsonProperty("goodsNoVer")
    private String goodsNoVer = null;

    @JsonProperty("taxItem")
    private String taxItem = null;

    /**
     * Kept as text, so the rate reaches callers exactly as the JSON wrote it, with no numeric
     * parsing in this class.
     */
    @JsonProperty("taxRate")
    private String taxRate = null;

    /**
     * A primitive, so it is never null: an instance whose JSON lacks this key reports false.
     */
    @JsonProperty("taxPre")
    private boolean taxPre = false;

    @JsonProperty("taxPreCon")
    private String taxPreCon = null;

    @JsonProperty("zeroTax")
    private String zeroTax = null;

    public String getGoodsTaxNo() {
        return goodsTaxNo;
    }

    public void setGoodsTaxNo(String goodsTaxNo) {
        this.goodsTaxNo = goodsTaxNo;
    }

    public String getGoodsNoVer() {
        return goodsNoVer;
    }

    public void setGoodsNoVer(String goodsNoVer) {
        this.goodsNoVer = goodsNoVer;
    }

    public String getTaxItem() {
        return taxItem;
    }

    public void setTaxItem(String taxItem) {
        this.taxItem = taxItem;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * Jackson reads this is-prefixed boolean getter as property taxPre, matching the field's key.
     */
    public boolean isTaxPre() {
        return taxPre;
    }

    public void setTaxPre(boolean taxPre) {
        this.taxPre = taxPre;
    }

    public String getTaxPreCon() {
        return taxPreCon;
    }

    public void setTaxPreCon(String taxPreCon) {
        this.taxPreCon = taxPreCon;
    }

    public String getZeroTax() {
        return zeroTax;
    }

    public void setZeroTax(String zeroTax) {
        this.zeroTax = zeroTax;
    }

    /**
     * Every value, the boolean included, is wrapped in single quotes, so false prints as
     * taxPre='false' and a null field prints as 'null', which reads the same as the text null.
     */
    @Override
    public String toString() {
        return "RestTaxInfo{" +
            "goodsTaxNo='" + goodsTaxNo + '\'' +
            ", goodsNoVer='" + goodsNoVer + '\'' +
            ", taxItem='" + taxItem + '\'' +
            ", taxRate='" + taxRate + '\'' +
            ", taxPre='" + taxPre + '\'' +
            ", taxPreCon='" + taxPreCon + '\'' +
            ", zeroTax='" + zeroTax + '\'' +
            '}';
    }
}
