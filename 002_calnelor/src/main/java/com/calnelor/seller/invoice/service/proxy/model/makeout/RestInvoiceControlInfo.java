/*
 * Holds print and list options for an invoice; Lombok generates getters, setters and toString, but
 * not equals.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class RestInvoiceControlInfo {

  private RestCustomPrintControl customPrintControl;

  private boolean displayPriceQuantity;

  private String saleListFileFlag;

  private Integer specialInvoiceFlag;

}
