package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 红字信息: the blue invoice a red one reverses, the red notification number and the reason.
 */
@Data
public class RestRedInfo {
    @JsonProperty("originalInvoiceType")
    private String originalInvoiceType = null;

    @JsonProperty("originalInvoiceCode")
    private String originalInvoiceCode = null;

    @JsonProperty("originalInvoiceNo")
    private String originalInvoiceNo = null;

    @JsonProperty("originalInvoiceDate")
    private String originalInvoiceDate = null;

    @JsonProperty("redNotificationNo")
    private String redNotificationNo = null;

    @JsonProperty("redReason")
    private String redReason = null;
}
