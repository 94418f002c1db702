/*
 * Extends the seller invoice entity with an interface id, a vehicle and a list of invoice items.
 * The item list starts as an empty ArrayList, so addInvoiceItem works right away.
 * setInvoiceItemList replaces that list outright, and passing null there makes later
 * addInvoiceItem calls throw NullPointerException.
 */
package com.calnelor.seller.invoice.models.entity;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.util.List;

public class InvoiceMain extends InvSellerInvoiceEntity {

    private Long interfaceId;
    private Vehicle vehicle;

    public Vehicle getVehicle(){
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle){
        this.vehicle = vehicle;
    }

    public Long getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(Long interfaceId) {
        this.interfaceId = interfaceId;
    }

    private List<InvSellerInvoiceItemEntity> invoiceItemList = Lists.newArrayList();

    public void setInvoiceItemList(List<InvSellerInvoiceItemEntity> invoiceItemList) {
        this.invoiceItemList = invoiceItemList;
    }

    public void addInvoiceItem(InvSellerInvoiceItemEntity item){
        this.invoiceItemList.add(item);
    }

    /**
     * Returns the live list, so a caller's changes show up in this object.
     */
    public List<InvSellerInvoiceItemEntity> getInvoiceItemList() {
        return invoiceItemList;
    }
}
