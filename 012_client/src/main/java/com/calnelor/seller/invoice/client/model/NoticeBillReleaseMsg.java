/*
 * Message body sent to the seller side to notify a bill release. It carries the invoice's id,
 * batch, code and number, the original invoice's code and number, the operation and pre-invoice
 * release types, red-letter details and the related detail lines. Lombok @Data generates the
 * accessors, equals, hashCode and toString, so the class holds no logic.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;

import lombok.Data;

/**
 * 通知开票发送给销方消息体
 */
@Data
public class NoticeBillReleaseMsg {
    /**
     * 发票来源
     */
    private Integer invoiceOrigin;
    /**
     * 发票id
     */
    private Long invoiceId;
    /**
     * 发票批次号
     */
    private Long batchNo;
    /**
     * 相应的发票明细行
     */
    private List<DetailInfo> detailInfoList;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 原发票号码
     */
    private String originInvoiceNo;
    /**
     * 原发票代码
     */
    private String originInvoiceCode;
    /**
     * 发票操作类型
     */
    private InvoiceOperation operationType;
    /**
     * 预制发票释放类型
     */
    private PreInvoiceReleaseType preInvoiceReleaseType;
    /**
     * 是否为虚拟发票
     */
    private String virtualFlag;

    /**
     * 红票回写方式
     */
    private String writeBackMethod;

    /**
     * 冲红单号
     */
    private String redLetterNumber;

    /**
     * Boxed Boolean, so it stays null until set.
     */
    private Boolean invalidBizOrder;

    /**
     * Boxed Integer, null until set.
     */
    private Integer releaseType;
}
