/*
 * Full invoice view: header info, item lines, operation log, the ids of linked red or blue
 * invoices, and vehicle data.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class InvoiceDetails {

    @ApiModelProperty("invoiceInfo")
    private SellerInvoiceInfo invoiceInfo;

    @ApiModelProperty("发票明细")
    private List<InvoiceItem> invoiceItemList;

    @ApiModelProperty("operationLogList")
    private List<InvoiceOperationLog> operationLogList;

    @ApiModelProperty("redOrBlueIds")
    private List<Long> redOrBlueIds;

    @ApiModelProperty("sellerInvoiceVehicleInfo")
    private SellerInvoiceVehicleInfo sellerInvoiceVehicleInfo;

    /**
     * Chaining setter for the vehicle data only: it returns this, so a caller can set it inline,
     * while the other fields use Lombok's void setters.
     */
    public InvoiceDetails sellerInvoiceVehicleInfo(SellerInvoiceVehicleInfo sellerInvoiceVehicleInfo) {
        this.sellerInvoiceVehicleInfo = sellerInvoiceVehicleInfo;
        return this;
    }
}
