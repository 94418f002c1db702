/*
 * Plain Lombok data holder for an invoice's number, code, amounts, issue date, check code and
 * business-bill id; amounts and date stay unparsed strings.
 */
package com.calnelor.seller.invoice.client.model.open;

import lombok.Data;

@Data
public class InvoiceBackRequest {

    //发票号码
    private String invoiceNo;

    //发票代码
    private String invoiceCode;

    //含税总金额
    private String amountWithTax;

    //不含税总金额
    private String amountWithoutTax;

    //开票日期
    private String dateIssued;

    //业务单id
    private Long salesbillId;

    //校验码
    private String checkCode;
}
