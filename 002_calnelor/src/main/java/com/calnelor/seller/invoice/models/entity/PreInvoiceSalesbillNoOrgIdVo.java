/*
 * Groups pre-invoice ids with one org id and seller group id, using Lombok accessors.
 */
package com.calnelor.seller.invoice.models.entity;

import java.util.List;

import lombok.Data;

@Data
public class PreInvoiceSalesbillNoOrgIdVo {
  private List<Long> preInvoiceIds;
  private Long orgId;
  private Long sellerGroupId;

  public PreInvoiceSalesbillNoOrgIdVo() {
  }
}
