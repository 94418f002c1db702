/*
 * Groups an invoice's source tag, header and item list; the list starts as an empty ArrayList, so
 * a fresh bean returns an empty list rather than null.
 */
package com.calnelor.seller.invoice.listener.model;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票信息
 */
@Data
public class InvoiceInfoBean {


    @ApiModelProperty(value = "发票来源 COOP-协同 PHOENIX-销项 API-接口上传 MANUAL-手工上传")
    private String source;

    @ApiModelProperty(value = "发票主信息")
    private InvoiceMainBean invoiceMain;

    @ApiModelProperty(value = "发票明细")
    private List<InvoiceItemBean> invoiceItemList = new ArrayList<>();

}
