/*
 * Holds one sales bill for invoicing as a header plus its item lines, with plain getters and
 * setters that store and return the same references without copying or checks.
 */
package com.calnelor.seller.invoice.models;

import java.util.List;

//销售单开票信息
public class SalesBillInfo{

    private SalesBillMain salesBillMain; //主信息

    private List<SalesBillItem> salesBillItems; //子信息

    public SalesBillMain getSalesBillMain() {
        return salesBillMain;
    }

    public void setSalesBillMain(SalesBillMain salesBillMain) {
        this.salesBillMain = salesBillMain;
    }

    public List<SalesBillItem> getSalesBillItems() {
        return salesBillItems;
    }

    public void setSalesBillItems(List<SalesBillItem> salesBillItems) {
        this.salesBillItems = salesBillItems;
    }
}
