/*
 * Holds the single invoice id sent as the body of the void-bill detail query.
 */
package com.calnelor.seller.invoice.app.model;

import io.swagger.annotations.ApiModelProperty;

public class QuerySellerInvoiceVoidBillRequest {
    /**
     * Boxed Long, so it may be null and must be checked before unboxing.
     */
    @ApiModelProperty(value = "发票唯一标识")
    private Long sellerInvoiceId;

    public Long getSellerInvoiceId() {
        return sellerInvoiceId;
    }

    public void setSellerInvoiceId(Long sellerInvoiceId) {
        this.sellerInvoiceId = sellerInvoiceId;
    }
}
