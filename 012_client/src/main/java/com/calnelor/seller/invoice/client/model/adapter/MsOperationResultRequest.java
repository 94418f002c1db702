/*
 * Request that reports an operation result for a tenant and tax number, with the settlement
 * numbers, ids and invoices it concerns.
 */
package com.calnelor.seller.invoice.client.model.adapter;

import java.util.List;

import lombok.Data;

@Data
public class MsOperationResultRequest {
    private String tenantCodd;
    private String taxNo;
    private String serialNo;
    private String mode;
    private List<String> settlementNos;
    private List<Long> pids;
    private String resultType;
    private List<InvoiceData> invoiceData;
}
