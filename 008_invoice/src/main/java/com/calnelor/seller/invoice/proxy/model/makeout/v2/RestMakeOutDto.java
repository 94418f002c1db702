/*
 * Jackson-mapped result of issuing invoices: a serial number and the list of issued invoices.
 */
package com.calnelor.seller.invoice.proxy.model.makeout.v2;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class RestMakeOutDto {

  @JsonProperty("serialNo")
  private String serialNo = null;
  @JsonProperty("invoiceList")
  private List<RestInvoiceDto> invoices = new ArrayList<>();

}
