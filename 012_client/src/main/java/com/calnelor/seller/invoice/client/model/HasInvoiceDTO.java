/*
 * Hand-written bean that reports whether an organization code has an invoice.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are left out of the JSON output, so an unset hasInvoice produces no key rather than
 * a null value.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class HasInvoiceDTO {

  @JsonProperty("orgCode")
  private String orgCode;//组织机构码

  @JsonProperty("hasInvoice")
  private Boolean hasInvoice;//是否有发票

  public String getOrgCode() {
    return orgCode;
  }

  public void setOrgCode(String orgCode) {
    this.orgCode = orgCode;
  }

  public Boolean getHasInvoice() {
    return hasInvoice;
  }

  public void setHasInvoice(Boolean hasInvoice) {
    this.hasInvoice = hasInvoice;
  }
}
