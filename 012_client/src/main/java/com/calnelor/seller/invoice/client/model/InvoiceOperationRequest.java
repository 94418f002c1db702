/*
 * Request body for an operation on one invoice, identified by its code, number and type plus the
 * seller and purchaser tax numbers, along with where the request came from and which operation is
 * wanted. Jackson reads and writes it through the explicit getters and setters, and leaves null
 * string fields out of the output.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "业务系统发票操作请求")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceOperationRequest {

  @JsonProperty(value = "invoiceCode")
  @ApiModelProperty(value = "发票代码")
  private String invoiceCode;

  @JsonProperty(value = "invoiceNo")
  @ApiModelProperty(value = "发票号码")
  private String invoiceNo;

  /**
   * Kept as a free-form string, and the class checks none of its fields.
   */
  @JsonProperty(value = "invoiceType")
  @ApiModelProperty(value = "发票类型")
  private String invoiceType;

  @JsonProperty(value = "sellerTaxNo")
  @ApiModelProperty(value = "销方税号")
  private String sellerTaxNo;

  @JsonProperty(value = "purchaserTaxNo")
  @ApiModelProperty(value = "购方税号")
  private String purchaserTaxNo;

  /**
   * A primitive int, so it reads as 0 when absent from the JSON, and NON_NULL never drops it from
   * output.
   */
  @JsonProperty(value = "requestFrom")
  @ApiModelProperty(value = "请求来源 1 业务系统 2 进项")
  private int requestFrom;

  /**
   * Also primitive, so a missing operationType deserializes to 0, which matches none of the codes
   * listed in its description.
   */
  @JsonProperty(value = "operationType")
  @ApiModelProperty(value = "操作类型 2-业务系统退回 3-红冲 4-作废 5-进项退回")
  private int operationType;

  public String getInvoiceCode() {
    return invoiceCode;
  }

  public void setInvoiceCode(String invoiceCode) {
    this.invoiceCode = invoiceCode;
  }

  public String getInvoiceNo() {
    return invoiceNo;
  }

  public void setInvoiceNo(String invoiceNo) {
    this.invoiceNo = invoiceNo;
  }

  public String getInvoiceType() {
    return invoiceType;
  }

  public void setInvoiceType(String invoiceType) {
    this.invoiceType = invoiceType;
  }

  public String getSellerTaxNo() {
    return sellerTaxNo;
  }

  public void setSellerTaxNo(String sellerTaxNo) {
    this.sellerTaxNo = sellerTaxNo;
  }

  public String getPurchaserTaxNo() {
    return purchaserTaxNo;
  }

  public void setPurchaserTaxNo(String purchaserTaxNo) {
    this.purchaserTaxNo = purchaserTaxNo;
  }

  public int getRequestFrom() {
    return requestFrom;
  }

  public void setRequestFrom(int requestFrom) {
    this.requestFrom = requestFrom;
  }

  public int getOperationType() {
    return operationType;
  }

  public void setOperationType(int operationType) {
    this.operationType = operationType;
  }
}
