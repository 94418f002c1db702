/*
 * Wraps a list of tax numbers for a query, with Lombok-generated accessors.
 */
package com.calnelor.seller.invoice.client.model.open;

import java.util.List;

import lombok.Data;

@Data
public class QueryTaxNoForPreInvoiceTaxWareRequest {

  List<String> taxNums;
}
