/*
 * Polled view of one pre-invoice, with the header, its goods lines and vehicle information held
 * side by side rather than nested in the header.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class PreInvoiceInfoPolling {

    @ApiModelProperty("preInvoiceInfo")
    private PreInvoicePolling preInvoiceInfo;

    @ApiModelProperty("preInvoiceDetails")
    private List<PreInvoiceDetail> preInvoiceDetails;

    @ApiModelProperty("preInvoiceVehicleInfo")
    private SellerPreInvoiceVehicleInfo preInvoiceVehicleInfo;
}
