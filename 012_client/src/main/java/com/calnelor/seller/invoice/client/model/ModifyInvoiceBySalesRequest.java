/*
 * Applies a match status and a sales bill's id and number to a list of pre-invoice or invoice ids;
 * salesbillId is a String, while the invoice ids are Long.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class ModifyInvoiceBySalesRequest {

    @ApiModelProperty("预制发票或发票Ids")
    private List<Long> invoiceIds;

    @ApiModelProperty("matchStatus")
    private String matchStatus;

    @ApiModelProperty("单据id")
    private String salesbillId;

    @ApiModelProperty("业务单号")
    private String salesbillNo;

    @ApiModelProperty("systemOrig")
    private String systemOrig;
}
