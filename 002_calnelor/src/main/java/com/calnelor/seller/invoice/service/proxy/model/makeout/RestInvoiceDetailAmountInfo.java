/*
 * Holds the amounts of one invoice line (unit price, quantity, totals, tax and taxDedunction) as
 * strings mapped to same-named JSON keys; the values are carried as given and never computed or
 * checked here.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.EqualsAndHashCode;

/**
 * Generated equals and hashCode compare all six strings by text, so a quantity of '1.0' and one of
 * '1.00' count as different.
 */
@EqualsAndHashCode
public class RestInvoiceDetailAmountInfo   {

  @JsonProperty("unitPrice")
  private String unitPrice = null;

  @JsonProperty("quantity")
  private String quantity = null;

  @JsonProperty("amountWithoutTax")
  private String amountWithoutTax = null;

  @JsonProperty("amountWithTax")
  private String amountWithTax = null;

  @JsonProperty("taxAmount")
  private String taxAmount = null;

  /**
   * The JSON key is taxDedunction exactly as written, and changing that key changes which incoming
   * JSON property binds to this field.
   */
  @JsonProperty("taxDedunction")
  private String taxDedunction = null;


  public String getUnitPrice() {
    return unitPrice;
  }

  public void setUnitPrice(String unitPrice) {
    this.unitPrice = unitPrice;
  }

  public String getQuantity() {
    return quantity;
  }

  public void setQuantity(String quantity) {
    this.quantity = quantity;
  }

  public String getAmountWithoutTax() {
    return amountWithoutTax;
  }

  public void setAmountWithoutTax(String amountWithoutTax) {
    this.amountWithoutTax = amountWithoutTax;
  }

  public String getAmountWithTax() {
    return amountWithTax;
  }

  public void setAmountWithTax(String amountWithTax) {
    this.amountWithTax = amountWithTax;
  }

  public String getTaxAmount() {
    return taxAmount;
  }

  public void setTaxAmount(String taxAmount) {
    this.taxAmount = taxAmount;
  }

  public String getTaxDedunction() {
    return taxDedunction;
  }

  public void setTaxDedunction(String taxDedunction) {
    this.taxDedunction = taxDedunction;
  }

  /**
   * Lists all six fields in declaration order, each quoted, with a null field shown as 'null'.
   */
  @Override
  public String toString() {
    return "RestInvoiceDetailAmountInfo{" +
        "unitPrice='" + unitPrice + '\'' +
        ", quantity='" + quantity + '\'' +
        ", amountWithoutTax='" + amountWithoutTax + '\'' +
        ", amountWithTax='" + amountWithTax + '\'' +
        ", taxAmount='" + taxAmount + '\'' +
        ", taxDedunction='" + taxDedunction + '\'' +
        '}';
  }
}
