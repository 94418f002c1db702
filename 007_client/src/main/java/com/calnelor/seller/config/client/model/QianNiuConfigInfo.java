/*
 * Holds three integer configuration settings, each starting at 0, so an untouched setting
 * serializes as 0 rather than being left out.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Because every field starts at 0, only fields explicitly set to null are dropped from the JSON
 * output.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class QianNiuConfigInfo{

    private Integer taxInvoiceSourceType = 0;

    private Integer multiTitleConfig = 0;
    private Integer invoicePersonConfig = 0;

    public Integer getTaxInvoiceSourceType() {
        return taxInvoiceSourceType;
    }

    public void setTaxInvoiceSourceType(Integer taxInvoiceSourceType) {
        this.taxInvoiceSourceType = taxInvoiceSourceType;
    }

    public Integer getMultiTitleConfig() {
        return multiTitleConfig;
    }

    public void setMultiTitleConfig(Integer multiTitleConfig) {
        this.multiTitleConfig = multiTitleConfig;
    }

    public Integer getInvoicePersonConfig() {
        return invoicePersonConfig;
    }

    public void setInvoicePersonConfig(Integer invoicePersonConfig) {
        this.invoicePersonConfig = invoicePersonConfig;
    }
}
