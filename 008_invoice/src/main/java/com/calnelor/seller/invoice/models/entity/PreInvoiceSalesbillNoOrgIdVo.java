/*
 * Lombok bean that carries pre-invoice ids with one org id and one seller group id.
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.Data;

import java.util.List;

@Data
public class PreInvoiceSalesbillNoOrgIdVo {
    private List<Long> preInvoiceIds;
    private Long orgId;
    private Long sellerGroupId;
}
