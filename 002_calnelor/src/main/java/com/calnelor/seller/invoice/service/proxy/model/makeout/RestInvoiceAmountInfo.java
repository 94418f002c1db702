/*
 * Holds invoice totals with tax, without tax and the tax amount as strings, so no rounding or
 * parsing happens here.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

/**
 * Has no Jackson annotations, so any JSON mapping follows the getter and setter names.
 */
public class RestInvoiceAmountInfo  {

  private String amountWithTax;

  private String amountWithoutTax;

  private String taxAmount;


  public String getAmountWithTax() {
    return amountWithTax;
  }

  public void setAmountWithTax(String amountWithTax) {
    this.amountWithTax = amountWithTax;
  }

  public String getAmountWithoutTax() {
    return amountWithoutTax;
  }

  public void setAmountWithoutTax(String amountWithoutTax) {
    this.amountWithoutTax = amountWithoutTax;
  }

  public String getTaxAmount() {
    return taxAmount;
  }

  public void setTaxAmount(String taxAmount) {
    this.taxAmount = taxAmount;
  }

  /**
   * Unset amounts print as 'null' inside quotes.
   */
  @Override
  public String toString() {
    return "RestInvoiceAmountInfo{" +
        "amountWithTax='" + amountWithTax + '\'' +
        ", amountWithoutTax='" + amountWithoutTax + '\'' +
        ", taxAmount='" + taxAmount + '\'' +
        '}';
  }
}
