/*
 * Carries notice that a tax-control invoice's layout file can be downloaded, naming source system,
 * invoice code and number, OFD URL and identifiers; the all-args constructor takes the seven
 * fields in declaration order.
 */
package com.calnelor.seller.invoice.listener.model;

import io.swagger.annotations.ApiModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("税控发票版式文件可以下载消息")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class InvoiceFileAllowDownloadData {
    /**
     * 来源系统
     */
    private String fromSystem;

    /**
     * 发票代码＋发票号码
     */
    private String invoiceCode;
    private String invoiceNo;

    private String ofdUrl;
    private String pid;
    private String serialNo;
    private String channel;
}
