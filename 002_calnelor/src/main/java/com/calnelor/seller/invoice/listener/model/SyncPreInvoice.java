/*
 * Groups a pre-invoice entity with its item list and extension entity; Lombok adds getters and
 * setters.
 */
package com.calnelor.seller.invoice.listener.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SyncPreInvoice {

  private AntPreInvoiceEntity preInvoice = null;

  /**
   * Starts as an empty list.
   */
  private List<AntPreInvoiceItemEntity> preInvoiceItems = new ArrayList<>();

  private AntPreInvoiceExtEntity preInvoiceExt;
}
