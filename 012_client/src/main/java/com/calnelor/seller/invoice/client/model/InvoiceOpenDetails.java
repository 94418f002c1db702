/*
 * Holds one invoice's header in invoiceInfo and its line items in invoiceItemList as a Lombok bean
 * for JSON exchange.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@ApiModel(description = "发票详情--包含发票详情信息、发票明细列表信息、发票操作日志列表信息")
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceOpenDetails {

    @JsonProperty("invoiceInfo")
    private SellerInvoiceOpenInfo invoiceInfo = null;

    /**
     * A fresh instance starts with an empty list here, so it serializes as [] while invoiceInfo,
     * still null, is left out by NON_NULL.
     */
    @JsonProperty("invoiceItemList")
    private List<InvoiceOpenItem> invoiceItemList = new ArrayList<>();
}
