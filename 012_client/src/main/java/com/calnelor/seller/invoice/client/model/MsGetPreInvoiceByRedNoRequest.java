/*
 * Request body naming a red notification by id, with purchaser details to use for the pre-invoice
 * built from it.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.seller.invoice.clientl.v2.mode.PurchaserInfo;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class MsGetPreInvoiceByRedNoRequest {

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("purchaserInfo")
    private PurchaserInfo purchaserInfo;
}
