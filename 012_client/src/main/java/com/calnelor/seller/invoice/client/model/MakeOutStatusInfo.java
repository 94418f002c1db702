/*
 * Holds the outcome of one make-out batch: the batch status, the ids that succeeded and failed,
 * print info for issued invoices and the failure reasons.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MakeOutStatusInfo {

    @ApiModelProperty("batchStatus")
    private String batchStatus;

    @ApiModelProperty("successMakeOutIds")
    private List<Long> successMakeOutIds;

    @ApiModelProperty("failMakeOutIds")
    private List<Long> failMakeOutIds;

    @ApiModelProperty("printInvoiceInfoList")
    private List<PrintInvoiceInfo> printInvoiceInfoList;

    /**
     * This holds a list of reasons even though the field name is singular.
     */
    @ApiModelProperty("failMakeOutReason")
    private List<FailMakeOutReasonInfo> failMakeOutReason;
}
