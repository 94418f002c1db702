/*
 * Bundles a pre-invoice with its items, extension record, original sales details and an event type
 * string for JSON output through fastjson. The JSONField names fix the keys used on serialization:
 * preInvoice, items, preInvoiceEventType, ext and invSellerPreOriginalSalesDetailEntities. Every
 * field starts null, and the setters store the references they are given.
 */
package com.calnelor.seller.invoice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;

import java.util.List;

public class PreInvoiceNotifyResult {

  /**
   * The key comes from the annotation, so renaming the Java field does not change the output.
   * Changing the name in the annotation does change the key.
   */
  @JSONField(name = "preInvoice")
  private InvSellerPreInvoiceEntity  preInvoice;

  @JSONField(name = "items")
  private List<InvSellerPreInvoiceItemEntity> items;

  /**
   * A plain string here, while NotifyPreInvoiceInfo carries an InvSellerPreInvoiceNotifyEventType
   * enum.
   */
  @JSONField(name = "preInvoiceEventType")
  private String  preInvoiceEventType;

    @JSONField(name = "ext")
    private InvSellerPreInvoiceExtEntity ext;

    @JSONField(name = "invSellerPreOriginalSalesDetailEntities")
    private List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntities;

  public void setPreInvoiceEventType(String preInvoiceEventType) {
    this.preInvoiceEventType = preInvoiceEventType;
  }

  public String getPreInvoiceEventType() {
    return preInvoiceEventType;
  }

  public InvSellerPreInvoiceEntity getPreInvoice() {
    return preInvoice;
  }

  public void setPreInvoice(InvSellerPreInvoiceEntity preInvoice) {
    this.preInvoice = preInvoice;
  }

  public List<InvSellerPreInvoiceItemEntity> getItems() {
    return items;
  }

  public void setItems(List<InvSellerPreInvoiceItemEntity> items) {
    this.items = items;
  }

    public InvSellerPreInvoiceExtEntity getExt() {
        return ext;
    }

    public void setExt(InvSellerPreInvoiceExtEntity ext) {
        this.ext = ext;
    }

    public List<InvSellerPreOriginalSalesDetailEntity> getInvSellerPreOriginalSalesDetailEntities() {
        return invSellerPreOriginalSalesDetailEntities;
    }

    public void setInvSellerPreOriginalSalesDetailEntities(List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntities) {
        this.invSellerPreOriginalSalesDetailEntities = invSellerPreOriginalSalesDetailEntities;
    }
}
