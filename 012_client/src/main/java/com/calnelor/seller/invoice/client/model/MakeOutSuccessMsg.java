/*
 * Reports one successful make-out, naming the invoice by id, code and number, its batch and its
 * source pre-invoice, with the detail lines in detailInfoList. invoiceId may hold either a
 * pre-invoice id or an invoice id, while preInvoiceId holds only a pre-invoice id.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MakeOutSuccessMsg {

    @ApiModelProperty("detailInfoList")
    private List<DetailInfo> detailInfoList;

    @ApiModelProperty("cooperationFlag")
    private Integer cooperationFlag;

    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("预制发票或发票Id")
    private Long invoiceId;

    @ApiModelProperty("匹配的发票来源")
    private Integer invoiceOrigin;

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;
}
