/*
 * Request bean selecting one invoice by Long identifier or several through invoiceIds.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class QuerySellerInvoiceVoidBillRequest {

    @ApiModelProperty("发票唯一标识")
    private Long sellerInvoiceId;

    private List<Long> invoiceIds;
}
