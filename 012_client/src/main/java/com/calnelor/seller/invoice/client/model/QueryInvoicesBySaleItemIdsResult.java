/*
 * Holds a list of QuerySellerInvoice entries, each an invoice with its items and vehicle info.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class QueryInvoicesBySaleItemIdsResult {

    @ApiModelProperty("发票集合")
    private List<QuerySellerInvoice> invoices;
}
