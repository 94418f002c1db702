/*
 * Request that pairs a pre-invoice id with a process code, both kept as strings. Jackson writes
 * them under fixed property names and leaves either out when it is null.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreInvoiceErrorRequest {

    @ApiModelProperty(value = "预制发票id")
    @JsonProperty("preInvoiceId")
    private String preInvoiceId;
    @ApiModelProperty(value = "处理码")
    @JsonProperty("processCode")
    private String processCode;

    public String getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(String preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    /**
     * Quotes processCode but not preInvoiceId; with id 12 and no code the result is
     * PreInvoiceErrorRequest{preInvoiceId=12, processCode='null'}.
     */
    @Override
    public String toString() {
        return "PreInvoiceErrorRequest{" +
                "preInvoiceId=" + preInvoiceId +
                ", processCode='" + processCode + '\'' +
                '}';
    }
}
