/*
 * Query request for re-splitting pre-invoices that adds a tax invoice source to the inherited
 * request fields.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class PreInvoiceReSplitQueryRequest extends PreInvoiceRequest {


    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

}
