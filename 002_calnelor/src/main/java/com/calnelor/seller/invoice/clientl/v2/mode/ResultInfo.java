package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

import java.util.List;

/**
 * 开票结果查询的结果: 请求流水号及其发票
 */
@Data
public class ResultInfo {

    private String serialNo;

    private List<InvoiceInfo> invoices;
}
