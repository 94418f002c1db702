/*
 * Carries a print request with serial number, invoice type, terminal and device identifiers, mode,
 * a list of InvoiceNoCode entries and a print type.
 */
package com.calnelor.seller.invoice.service.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class RestPrintInvoiceV2Request {

    @JsonProperty("serialNo")
    private String serialNo = null;
    @JsonProperty("invoiceType")
    private String invoiceType = null;
    @JsonProperty("terminalUn")
    private String terminalUn = null;
    @JsonProperty("deviceUn")
    private String deviceUn = null;
    @JsonProperty("mode")
    private String mode = null;
    @JsonProperty("invoiceList")
    List<InvoiceNoCode> invoiceList = null;
    @ApiModelProperty(value = "打印方式：taxplate_print - 税控打印（默认）general_print - 通用打印（服务器开具只支持通用打印）")
    private String printType;

}
