/*
 * Request naming one seller invoice whose void bill is queried; Lombok generates its getter and
 * setter.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QuerySellerInvoiceVoidBillRequest
{
    @ApiModelProperty(value = "发票唯一标识")
    private Long sellerInvoiceId;
    
}
