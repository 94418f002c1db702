/*
 * Holds a JSON request body with purchaser and seller tax numbers, invoice and bill type codes,
 * and a start-to-end time window; any field left null is dropped from the serialized JSON.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class JobSellerInvoiceRequest {
  /**
   * The fields are package-private, so code in this package can set them without going through the
   * setters.
   */
  @JsonProperty("purTaxNo")
  String purTaxNo;

  @JsonProperty("sellerTaxNo")
  String sellerTaxNo;

  @JsonProperty("invoiceType")
  String invoiceType;

  @JsonProperty("billType")
  String billType;

  /**
   * How a Date is written depends on the ObjectMapper; under Jackson's defaults it becomes epoch
   * milliseconds.
   */
  @JsonProperty("startTime")
  Date startTime;

  @JsonProperty("endTime")
  Date endTime;

  public String getPurTaxNo() {
    return purTaxNo;
  }

  public void setPurTaxNo(String purTaxNo) {
    this.purTaxNo = purTaxNo;
  }

  public String getSellerTaxNo() {
    return sellerTaxNo;
  }

  public void setSellerTaxNo(String sellerTaxNo) {
    this.sellerTaxNo = sellerTaxNo;
  }

  public String getInvoiceType() {
    return invoiceType;
  }

  public void setInvoiceType(String invoiceType) {
    this.invoiceType = invoiceType;
  }

  public String getBillType() {
    return billType;
  }

  public void setBillType(String billType) {
    this.billType = billType;
  }

  public Date getStartTime() {
    return startTime;
  }

  /**
   * Stores the caller's Date object itself, so mutating it afterwards changes this request.
   */
  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public Date getEndTime() {
    return endTime;
  }

  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }
}
