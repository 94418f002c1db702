/*
 * Bundles an invoice, its items, batch info and an event type string into one object. The fastjson
 * names invoice, items, batchInfo and invoiceNotifyEventType differ from the Java field names.
 * clone is public and returns the shallow copy made by Object.clone, so the copy shares the same
 * invoice, item list and batch info instances with the original.
 */
package com.calnelor.seller.invoice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.util.List;

public class InvoiceNotifyResult implements Cloneable{

  /**
   * fastjson uses the names in these annotations as JSON keys, so renaming a Java field leaves the
   * output keys unchanged.
   */
  @JSONField(name = "invoice")
  private InvSellerInvoiceEntity invSellerInvoiceEntity;

  @JSONField(name = "items")
  private List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntities;

  @JSONField(name = "batchInfo")
  private BatchNotifyInfo batchNotifyInfo;

  /**
   * Held as a plain string here, while NotifyInvoiceInfo carries an
   * InvSellerInvoiceNotifyEventType enum.
   */
  @JSONField(name = "invoiceNotifyEventType")
  private String sellerInvoiceNotifyEventType;

  public InvSellerInvoiceEntity getInvSellerInvoiceEntity() {
    return invSellerInvoiceEntity;
  }

  public void setInvSellerInvoiceEntity(
      InvSellerInvoiceEntity invSellerInvoiceEntity) {
    this.invSellerInvoiceEntity = invSellerInvoiceEntity;
  }

  public List<InvSellerInvoiceItemEntity> getInvSellerInvoiceItemEntities() {
    return invSellerInvoiceItemEntities;
  }

  public void setInvSellerInvoiceItemEntities(
      List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntities) {
    this.invSellerInvoiceItemEntities = invSellerInvoiceItemEntities;
  }

  public BatchNotifyInfo getBatchNotifyInfo() {
    return batchNotifyInfo;
  }

  public void setBatchNotifyInfo(
      BatchNotifyInfo batchNotifyInfo) {
    this.batchNotifyInfo = batchNotifyInfo;
  }

  public String getSellerInvoiceNotifyEventType() {
    return sellerInvoiceNotifyEventType;
  }

  public void setSellerInvoiceNotifyEventType(String sellerInvoiceNotifyEventType) {
    this.sellerInvoiceNotifyEventType = sellerInvoiceNotifyEventType;
  }

  /**
   * Works because the class implements Cloneable; without that interface, super.clone would throw
   * CloneNotSupportedException.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
