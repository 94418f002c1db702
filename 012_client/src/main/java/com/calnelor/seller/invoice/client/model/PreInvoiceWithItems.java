/*
 * Wraps a list of pre-invoice main records for JSON; under NON_NULL inclusion the list, null until
 * set, is omitted from output.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PreInvoiceWithItems {

  /**
   * Jackson uses this no-argument constructor when deserializing.
   */
  public PreInvoiceWithItems(){

  }

  @JsonProperty("preInvoices")
  private List<PreInvoiceMainInfo> preInvoices = null;

  public List<PreInvoiceMainInfo> getPreInvoices() {
    return preInvoices;
  }

  public void setPreInvoices(List<PreInvoiceMainInfo> preInvoices) {
    this.preInvoices = preInvoices;
  }
}
