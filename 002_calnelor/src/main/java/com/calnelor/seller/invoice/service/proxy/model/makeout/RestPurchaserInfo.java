package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 购方信息: the purchaser of an invoice as the make-out service takes it; isNatureFlag marks a natural person.
 */
@Data
public class RestPurchaserInfo {
    @JsonProperty("purchaserTaxNo")
    private String purchaserTaxNo = null;

    @JsonProperty("purchaserName")
    private String purchaserName = null;

    @JsonProperty("purchaserAddress")
    private String purchaserAddress = null;

    @JsonProperty("purchaserTel")
    private String purchaserTel = null;

    @JsonProperty("purchaserBankName")
    private String purchaserBankName = null;

    @JsonProperty("purchaserBankAccount")
    private String purchaserBankAccount = null;

    @JsonProperty("purchaserEPayId")
    private String purchaserEPayId = null;

    @JsonProperty("isNatureFlag")
    private Boolean isNatureFlag = null;
}
