/*
 * Red-letter part of a version 2 make-out request, with Lombok accessors. It holds the original
 * blue invoice's type, code, number and date, the red notification number and the reason.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;

@Data
public class RedInfoDto {

    /**
     * 原发票类型
     */
    private String originalInvoiceType;

    /**
     * 原发票代码
     */
    private String originalInvoiceCode;

    /**
     * 原发票号码
     */
    private String originalInvoiceNo;

    /**
     * 原发票开票日期
     */
    private String originalInvoiceDate;

    /**
     * 红字信息表编号
     */
    private String redNotificationNo;

    /**
     * 冲红原因
     */
    private String redReason;

}
