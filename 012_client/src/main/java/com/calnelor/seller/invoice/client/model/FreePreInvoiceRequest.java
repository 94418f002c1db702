/*
 * Request naming an invoice by id and serial number.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.Data;

@Data
public class FreePreInvoiceRequest {
  /**
   * Both ids are written to JSON as strings instead of numbers.
   */
  @JsonFormat(shape= JsonFormat.Shape.STRING)
  private Long invoiceId;

  @JsonFormat(shape= JsonFormat.Shape.STRING)
  private Long serialNo;
}
