/*
 * Adds config items to a batch identified by batchNo, with the tax invoice source and invoice
 * type; @Data without callSuper leaves the inherited BaseConfirm fields out of equals and
 * hashCode.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsConfigAddRequest extends BaseConfirm {

    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("明细列表")
    private List<MsConfigItemBean> itemList;

    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;

    @ApiModelProperty("发票类型")
    private String invoiceType;
}
