/*
 * Identifies an invoice by number and code, with a separate field for its all-electric invoice
 * number.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class InvoiceUnqiueInfo {

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("全电发票号码")
    private String allElectricInvoiceNo;
}
