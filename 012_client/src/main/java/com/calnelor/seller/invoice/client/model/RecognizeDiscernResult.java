/*
 * Holds invoice fields taken from a recognition result. Every field is a String, including the
 * amounts and the date, so they must be parsed before any numeric or date use. Lombok supplies
 * accessors and constructors.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RecognizeDiscernResult {
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 开票日期
     */
    private String invoiceTime;
    /**
     * 校验码
     */
    private String checkCode;
    /**
     * 不含税金额
     */
    private String totalAmount;
    /**
     * 总金额和税额合计
     */
    private String totalAmountTaxNum;
    /**
     * 单据类型
     */
    private String invoiceType;
}
