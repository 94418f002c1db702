/*
 * Generic holder for auxiliary lookup results, with the element type T chosen by the caller.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;

import lombok.Data;

@Data
public class AuxiliaryQueryInvoiceResult<T> {

  private List<T> auxiliaryResult;

}
