/*
 * Request body that carries one pre-invoice id, which may be null, and shows it in toString.
 */
package com.calnelor.seller.invoice.app.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class PreInvoiceIdParam {

    @ApiModelProperty(value = "任务id")
    private Long preInvoiceId;

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }


    @Override
    public String toString() {
        // Prints null when no id has been set.
        return "PreInvoiceIdParam{" +
                "preInvoiceId=" + preInvoiceId +
                '}';
    }
}
