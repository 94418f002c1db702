/*
 * Request to save red pre-invoices for a set of invoice ids, with the release type, red-flush
 * reason, custom reason, red-info source and invoice type.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the six fields in declaration order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SaveRedPreInvoiceRequest {

    /**
     * 发票主键集合
     */
    private List<Long> invoiceIdList;

    /**
     * 释放方式
     */
    private Integer releaseType;

    /**
     * 红冲原因
     */
    private String reason;

    /**
     * 自定义红冲原因
     */
    private String customRedFlusReason;

    /**
     * 红字信息来源
     */
    private String redTaxInvoiceSource;

    /**
     * 发票类型
     */
    private String invoiceType;
}
