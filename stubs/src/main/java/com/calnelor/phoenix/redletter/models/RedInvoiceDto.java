/*
 * Stand-in for RedInvoiceDto of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class RedInvoiceDto {
    private String invoiceNo;
    private String dateIssued;
    private String paperInvoiceCode;
    private String paperInvoiceNo;
    private String invoiceType;
    private String qrCodeUrl;
    private String remark;
    private BigDecimal creditLimit;
}
