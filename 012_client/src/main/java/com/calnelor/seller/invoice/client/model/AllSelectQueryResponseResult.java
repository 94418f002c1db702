/*
 * Holds pre-invoice and batch-number counts as Integers, plus one batch number kept as a string.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class AllSelectQueryResponseResult {

    @ApiModelProperty("preInvoiceCount")
    private Integer preInvoiceCount;

    @ApiModelProperty("batchNoCount")
    private Integer batchNoCount;

    @ApiModelProperty("批次号")
    private String batchNo;
}
