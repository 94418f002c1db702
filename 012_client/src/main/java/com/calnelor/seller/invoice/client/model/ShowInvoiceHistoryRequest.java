/*
 * Identifies the history to show by one pre-invoice or invoice id, a nullable Long.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class ShowInvoiceHistoryRequest {

    @ApiModelProperty("预制发票或发票Id")
    private Long invoiceId;
}
