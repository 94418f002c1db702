/*
 * The @JsonProperty names match the field names, so the JSON keys stay as written even if a field
 * is renamed.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 销方信息: the seller of an invoice as the make-out service takes it.
 */
@Data
public class RestSellerInfo {
    /**
     * Each field starts as null explicitly, so a seller built without a value keeps null in that
     * field.
     */
    @JsonProperty("sellerTaxNo")
    private String sellerTaxNo = null;

    @JsonProperty("sellerName")
    private String sellerName = null;

    @JsonProperty("sellerAddress")
    private String sellerAddress = null;

    @JsonProperty("sellerTel")
    private String sellerTel = null;

    @JsonProperty("sellerBankName")
    private String sellerBankName = null;

    @JsonProperty("sellerBankAccount")
    private String sellerBankAccount = null;
}
