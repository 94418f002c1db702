/*
 * Bundles a list of SellerPreInvoice with two Integer counts and a Long total. All four are set
 * independently, so nothing here keeps the counts consistent with the list.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class SellerPreInvoiceQueryResponseResult {

    @ApiModelProperty("未开发票信息")
    private List<SellerPreInvoice> preInvoices;

    @ApiModelProperty("pendingInvoiceCount")
    private Integer pendingInvoiceCount;

    @ApiModelProperty("processingInvoiceCount")
    private Integer processingInvoiceCount;

    @ApiModelProperty("总数")
    private Long total;
}
