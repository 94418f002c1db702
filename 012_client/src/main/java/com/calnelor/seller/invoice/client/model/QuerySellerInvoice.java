/*
 * Groups one seller invoice header with its item list and its vehicle info, each held as a
 * separate object that may be null.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class QuerySellerInvoice {

    @ApiModelProperty("明细列表")
    private List<InvoiceItem> items;

    @ApiModelProperty("invoice")
    private SellerInvoiceInfo invoice;

    @ApiModelProperty("sellerInvoiceVehicleInfo")
    private SellerInvoiceVehicleInfo sellerInvoiceVehicleInfo;
}
