/*
 * Wraps one seller invoice main record together with a timestamp, using Lombok getters and
 * setters.
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

@Setter
@Getter
public class InvoicePoolSellerInvoiceDataVO {

  private InvoicePoolSellerInvoiceMainVO data;

  private Date timestamp;
}
