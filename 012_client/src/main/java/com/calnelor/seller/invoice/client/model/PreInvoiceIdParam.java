/*
 * Parameter object holding a pre-invoice id and a string invoiceFrom value, documented for
 * Swagger; it has no Jackson annotations.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class PreInvoiceIdParam {
    @ApiModelProperty(value = "任务id")
    private Long preInvoiceId;

    @ApiModelProperty(value = "发票来源方 0-4.0平台 1-协同产品线")
    private String invoiceFrom;

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    /**
     * Prints only preInvoiceId; invoiceFrom is left out of the text.
     */
    @Override
    public String toString() {
        return "PreInvoiceIdParam{" +
                "preInvoiceId=" + preInvoiceId +
                '}';
    }

    public String getInvoiceFrom() {
        return invoiceFrom;
    }

    public void setInvoiceFrom(String invoiceFrom) {
        this.invoiceFrom = invoiceFrom;
    }
}
