/*
 * Carries a print-invoice request body: Jackson binds each JSON key to a field, and Lombok's @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.invoice.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

@Data
public class RestPrintInvoiceV2Request {

    @JsonProperty("serialNo")
    private String serialNo;
    @JsonProperty("invoiceType")
    private String invoiceType;
    @JsonProperty("terminalUn")
    private String terminalUn;
    @JsonProperty("deviceUn")
    private String deviceUn;
    @JsonProperty("mode")
    private String mode;

    @JsonProperty("invoiceList")
    List<InvoiceNoCode> invoiceList;

    @ApiModelProperty("打印方式：taxplate_print - 税控打印（默认）general_print - 通用打印（服务器开具只支持通用打印）")
    private String printType;
}
