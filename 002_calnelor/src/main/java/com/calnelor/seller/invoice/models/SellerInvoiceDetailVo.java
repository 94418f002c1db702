package com.calnelor.seller.invoice.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs one seller invoice's header with its item list. The list starts as an empty ArrayList, so
 * it stays non-null unless setInvoiceItemList is given null, while invoiceInfo starts null until
 * it is set.
 */
public class SellerInvoiceDetailVo {

    /*发票主表的详情*/
    private SellerInvoiceInfoVo invoiceInfo = null;

    /*每张发票的不同从表信息*/
    private List<SellerInvoiceItemVo> invoiceItemList = new ArrayList<>();

    public SellerInvoiceInfoVo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(SellerInvoiceInfoVo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public List<SellerInvoiceItemVo> getInvoiceItemList() {
        return invoiceItemList;
    }

    public void setInvoiceItemList(List<SellerInvoiceItemVo> invoiceItemList) {
        this.invoiceItemList = invoiceItemList;
    }
}
