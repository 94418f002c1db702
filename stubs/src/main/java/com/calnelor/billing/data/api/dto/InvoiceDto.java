/*
 * Stand-in for InvoiceDto of the billing data collection client; only the members that the seller services use.
 */
package com.calnelor.billing.data.api.dto;

import com.calnelor.billing.data.api.enums.SourceCode;
import lombok.Data;

@Data
public class InvoiceDto {
    private Long tenantId;
    private SourceCode sourceCode;

    private java.math.BigDecimal amountWithoutTax;

    private String bizSn;

    private String companyName;

    private String invoiceCode;

    private String invoiceNo;

    private java.util.Date invoiceTime;

    private String paperDrewDate;

    private String storeCode;

    private String taxNum;

    private String tenantCode;

    private String tenantName;

    private com.calnelor.billing.data.api.enums.InvoiceStatus invoiceStatus;

    private com.calnelor.billing.data.api.enums.InvoiceType invoiceType;
}
