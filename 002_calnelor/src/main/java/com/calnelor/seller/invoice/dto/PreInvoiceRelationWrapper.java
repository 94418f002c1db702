/*
 * Holds a list of pre-invoice item entities and a list of pre-sales detail entities side by side.
 * The setters keep the given list references as they are, so later changes made through the caller
 * or through this holder show up in both places; a list that was never set stays null.
 */
package com.calnelor.seller.invoice.dto;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;

import java.util.List;

/**
 * 临时对象，缓存预制发票明细及其关联的销方明细
 */
public class PreInvoiceRelationWrapper {
    private List<InvSellerPreInvoiceItemEntity> itemList;

    private List<InvSellerPreSalesDetailEntity> salesDetailList;

    public List<InvSellerPreInvoiceItemEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<InvSellerPreInvoiceItemEntity> itemList) {
        this.itemList = itemList;
    }

    public List<InvSellerPreSalesDetailEntity> getSalesDetailList() {
        return salesDetailList;
    }

    public void setSalesDetailList(List<InvSellerPreSalesDetailEntity> salesDetailList) {
        this.salesDetailList = salesDetailList;
    }
}
