/*
 * Carries a list of invoice identifiers for an auxiliary lookup; a null list is left out of the
 * JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AuxiliaryQueryInvoiceRequest {

  private List<Invoice> auxiliaryList;

  @Data
  public static class Invoice {

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 全电编号
     */
    private String allElectricInvoiceNo;

  }
}
