package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 税收分类信息 of an invoice line: goods tax code and its version, rate, preferential-policy flag and text, zero-rate mark.
 */
@Data
public class RestTaxInfo {
    @JsonProperty("goodsTaxNo")
    private String goodsTaxNo = null;

    @JsonProperty("goodsNoVer")
    private String goodsNoVer = null;

    @JsonProperty("taxRate")
    private String taxRate = null;

    @JsonProperty("taxPre")
    private boolean taxPre = false;

    @JsonProperty("taxPreCon")
    private String taxPreCon = null;

    @JsonProperty("zeroTax")
    private String zeroTax = null;

    private String taxItem;
}
