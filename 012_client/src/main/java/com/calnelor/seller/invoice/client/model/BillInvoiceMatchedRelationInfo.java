package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * The invoice and the sales bill whose matched relation is locked or unlocked.
 */
@Data
@ApiModel
public class BillInvoiceMatchedRelationInfo {

    @ApiModelProperty("发票id")
    private Long invoiceId;

    @ApiModelProperty("业务单id")
    private String salesbillId;
}
