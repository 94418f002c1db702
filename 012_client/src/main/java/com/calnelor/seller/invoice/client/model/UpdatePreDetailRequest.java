/*
 * Wraps a list of pre-made invoice details sent for update.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;

import lombok.Data;

@Data
public class UpdatePreDetailRequest {
    /**
     * 更新预制发票明细的参数
     */
    private List<PreInvoiceDetail> preInvoiceDetails;
}
