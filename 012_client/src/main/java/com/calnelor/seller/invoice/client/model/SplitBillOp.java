/*
 * One split-bill operation: the pre-invoices it covers, its request serial number and a remark, as
 * listed by SplitBillResponse.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class SplitBillOp {

    @ApiModelProperty("未开发票信息")
    private List<PreInvoice> preInvoices;

    @ApiModelProperty("请求流水号")
    private Long serialNo;

    @ApiModelProperty("备注")
    private String remark;
}
