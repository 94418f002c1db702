/*
 * Request to look up invoices by number-and-code pairs, optionally scoped to a seller tenant; null
 * fields are left out of the written JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 按照发票号码代码集合查询发票请求
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@Data
public class QueryInvoicesByNoAndCodeRequest {

    @ApiModelProperty(value = "发票号码代码集合")
    private List<InvoiceUnqiueInfo> invoiceUnqiueInfo;

    /**
     * A primitive, so it is never null and is always written; input without it keeps true.
     */
    @ApiModelProperty(value = "是否查询明细。为兼容老逻辑，默认查明细")
    private boolean queryItem = true;

    @ApiModelProperty(value = "销方租户ID")
    private Long sellerGroupId;

}
