/*
 * Carries one print outcome: the invoice by id, code, number and allElectricInvoiceNo, the seller,
 * a serial number, the status and a remark. The status is text, so success is the string "1".
 */
package com.calnelor.seller.invoice.entity;

import lombok.Data;

/**
 * 发票打印结果（税控回调或打印消息），用于更新发票打印状态与操作日志
 */
@Data
public class InvoicePrintResult {

    private Long invoiceId;

    private Long serialNo;

    /**
     * 1 打印成功
     */
    private String status;

    private String remark;

    private Long sellerGroupId;

    private String invoiceCode;

    private String invoiceNo;

    private String allElectricInvoiceNo;

    private String sellerTaxNo;

    private Integer systemOrigType;
}
