/*
 * Pairs one sales bill header with its item rows for serialization under filter id
 * SALES_BILL_INFO_FILTER. With no NON_NULL rule here, a null header or item list is written as
 * null unless the mapper's settings drop it.
 */
package com.calnelor.seller.invoice.models.filter;

import com.fasterxml.jackson.annotation.JsonFilter;

import java.util.List;

@JsonFilter("SALES_BILL_INFO_FILTER")
public class FilterSalesBillInfo {
    private FilterSalesBillMain salesBillMain;
    private List<FilterSalesBillItem> salesBillItems;

    public FilterSalesBillMain getSalesBillMain() {
        return salesBillMain;
    }

    public void setSalesBillMain(FilterSalesBillMain salesBillMain) {
        this.salesBillMain = salesBillMain;
    }

    public List<FilterSalesBillItem> getSalesBillItems() {
        return salesBillItems;
    }

    public void setSalesBillItems(List<FilterSalesBillItem> salesBillItems) {
        this.salesBillItems = salesBillItems;
    }
}
