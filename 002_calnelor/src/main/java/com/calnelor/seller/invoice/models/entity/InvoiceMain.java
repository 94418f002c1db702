/*
 * Extends the seller invoice entity with an interface id, a vehicle and a list of invoice items
 * that callers fill one at a time through addInvoiceItem.
 */
package com.calnelor.seller.invoice.models.entity;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.util.List;

public class InvoiceMain extends InvSellerInvoiceEntity {

  private Long interfaceId ;

  private Vehicle vehicle ;

  public Vehicle getVehicle() {
    return vehicle;
  }

  public void setVehicle(Vehicle vehicle) {
    this.vehicle = vehicle;
  }

  public Long getInterfaceId() {
    return interfaceId;
  }

  public void setInterfaceId(Long interfaceId) {
    this.interfaceId = interfaceId;
  }

  /**
   * Starts as an empty list, so addInvoiceItem needs no setup; the getter returns this same list,
   * so edits made through it land here.
   */
  private List<InvSellerInvoiceItemEntity> invoiceItemList = Lists.newArrayList() ;

  public void addInvoiceItem(InvSellerInvoiceItemEntity item){
    invoiceItemList.add(item) ;
  }

  public List<InvSellerInvoiceItemEntity> getInvoiceItemList() {
    return invoiceItemList;
  }
}
