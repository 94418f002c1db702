/*
 * Combines queried seller invoices and pre-made invoices in one result.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class InvoiceAndPreInvoiceResult {

  /**
   * The JSON keys are these Chinese labels, not the field names.
   */
  @JsonProperty("发票列表")
  private List<QuerySellerInvoice> invoiceList;

  @JsonProperty("预制发票列表")
  private List<PreInvoiceMainInfo> preIvoiceList;
}
