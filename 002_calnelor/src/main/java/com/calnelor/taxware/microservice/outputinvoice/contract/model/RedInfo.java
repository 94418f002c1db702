/*
 * Holds the details of the original invoice that a red invoice reverses. It can be built through
 * Lombok's builder or either constructor, and every field starts as null.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RedInfo {
    //原发票代码
    private String originalInvoiceCode = null;
    //原发票号码
    private String originalInvoiceNo = null;
    //红字信息表编号
    private String redNotificationNo = null;
    //原发票的发票种类
    private String originalInvoiceType = null;
    //原发票日期
    private String originalInvoiceDate = null;
    //红字发票原因
    private String redReason = null;
}
