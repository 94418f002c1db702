/*
 * Identifies one invoice within a seller group in one of several ways: by id, by number and code,
 * by original number and code, or by all-electric invoice number.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class QuerySellerInvoiceDetailsRequest {

    @ApiModelProperty("销方租户id")
    private Long sellerGroupId;

    @ApiModelProperty("预制发票或发票Id")
    private Long invoiceId;

    /**
     * A primitive that defaults to true, so omitting it still returns items, and it cannot be
     * null.
     */
    @ApiModelProperty("是否查询明细。为兼容老逻辑，默认查明细")
    private boolean queryItem = true;

    @ApiModelProperty("发票号码")
    private String invoiceNo;

    @ApiModelProperty("发票代码")
    private String invoiceCode;

    @ApiModelProperty("原发票号码")
    private String originInvoiceNo;

    @ApiModelProperty("原发票代码")
    private String originInvoiceCode;

    @ApiModelProperty("数电发票号码")
    private String allElectricInvoiceNo;
}
