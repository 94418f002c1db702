/*
 * Splits lock outcomes into successful and failed lists of invoice code and number pairs; either
 * list stays null if it is never set.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class LockInvoiceByCodeResult {

    @ApiModelProperty("successInvoiceInfos")
    private List<LockInvoiceCheckInfo> successInvoiceInfos;

    @ApiModelProperty("failedInvoiceInfos")
    private List<LockInvoiceCheckInfo> failedInvoiceInfos;
}
