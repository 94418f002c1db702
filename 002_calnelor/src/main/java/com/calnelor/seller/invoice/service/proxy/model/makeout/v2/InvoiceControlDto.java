/*
 * Rendering switches; the two primitive booleans read false until set.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;

@Data
public class InvoiceControlDto {
  private boolean saleList;
  private String vehicleLayoutVersion;
  private boolean hidingPriceQuantity;
}
