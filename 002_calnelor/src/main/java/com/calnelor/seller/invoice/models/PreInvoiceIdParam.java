/*
 * Request parameter naming one pre-invoice and where the invoice came from.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel()
public class PreInvoiceIdParam {

    @ApiModelProperty("任务id")
    private Long preInvoiceId;

    /**
     * The source is a String, so its codes are compared as text such as "0" and "1", not as
     * numbers.
     */
    @ApiModelProperty("发票来源方 0-4.0平台 1-协同产品线")
    private String invoiceFrom;

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    /**
     * Prints only preInvoiceId; invoiceFrom does not appear in the output.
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
