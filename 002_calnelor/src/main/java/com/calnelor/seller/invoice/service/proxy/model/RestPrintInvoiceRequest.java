/*
 * Carries a print-invoice request body for Jackson, with each field bound to an explicit JSON key.
 * Lombok's @Data supplies the accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPrintInvoices;
import lombok.Data;

import java.util.List;

@Data
public class RestPrintInvoiceRequest {

    @JsonProperty("terminalId")
    private Long terminalId = null;

    @JsonProperty("terminalUn")
    private String terminalUn = null;

    @JsonProperty("deviceId")
    private Long deviceId = null;

    @JsonProperty("deviceUn")
    private String deviceUn = null;

    @JsonProperty("groupId")
    private String groupId = null;

    @JsonProperty("mode")
    private String mode = null;

    @JsonProperty("serialNo")
    private String serialNo = null;

    @JsonProperty("printType")
    private String printType = null;

    @JsonProperty("type")
    private String type = null;

    /**
     * The JSON key is "details" while the Java property is invoiceList, so callers use
     * getInvoiceList() but the payload carries "details".
     */
    @JsonProperty("details")
    private List<RestPrintInvoices> invoiceList = null;

    @JsonProperty("allowSingleReturn")
    private Boolean allowSingleReturn = null;
}
