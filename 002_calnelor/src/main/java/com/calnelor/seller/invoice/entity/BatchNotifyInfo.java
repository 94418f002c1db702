/*
 * Adds up tax-inclusive amounts from pre-invoice entities into one batch summary that also carries
 * the batch number, customer number, system origin and tenant ids. The constructor starts the
 * amount at zero so that adaptWithPreInvoiceEntity can add each entity's amount to it. The
 * identifying fields are overwritten on each call, so after several calls they hold the values of
 * the last entity passed. Equality and hashing look only at the batch number.
 */
package com.calnelor.seller.invoice.entity;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.math.BigDecimal;
import java.util.Objects;

public class BatchNotifyInfo {

  private Long batchNo;

  private BigDecimal amountWithTax;

  /**
   * Neither the constructor nor adaptWithPreInvoiceEntity sets this field, so it stays null until
   * setUnMackInvoiceAmountWithTax is called.
   */
  private BigDecimal unMackInvoiceAmountWithTax;

  private String customerNo;

  private String systemOrig;

  private Long purchaserTenantId;

  private Long sellerTenantId;

  public BatchNotifyInfo() {
    setAmountWithTax(BigDecimal.ZERO);
  }

  /**
   * Returns a new instance on each call, with the amount at zero and every other field null.
   */
  public static BatchNotifyInfo getDefaultValue() {
    return new BatchNotifyInfo();
  }

  public BatchNotifyInfo adaptWithPreInvoiceEntity(
      InvSellerPreInvoiceEntity invSellerPreInvoiceEntity) {
    // Example: starting from 0, adding entities with 100.00 and then 50.50 gives 150.50. A null
    // entity amount makes BigDecimal.add throw a NullPointerException, and so does a null current
    // amount left by an earlier setAmountWithTax(null).
    setAmountWithTax(getAmountWithTax().add(invSellerPreInvoiceEntity.getAmountWithTax()));
    setBatchNo(invSellerPreInvoiceEntity.getBatchNo());
    setCustomerNo(invSellerPreInvoiceEntity.getCustomerNo());
    setPurchaserTenantId(invSellerPreInvoiceEntity.getPurchaserTenantId());
    setSellerTenantId(invSellerPreInvoiceEntity.getSellerTenantId());
    setSystemOrig(invSellerPreInvoiceEntity.getSystemOrig());
    // Returns this, so several entities can be folded in through chained calls on one instance.
    return this;
  }

  public BigDecimal getAmountWithTax() {
    return amountWithTax;
  }

  public Long getBatchNo() {
    return batchNo;
  }

  public Long getPurchaserTenantId() {
    return purchaserTenantId;
  }

  public Long getSellerTenantId() {
    return sellerTenantId;
  }

  public String getCustomerNo() {
    return customerNo;
  }

  public String getSystemOrig() {
    return systemOrig;
  }

  public void setAmountWithTax(BigDecimal amountWithTax) {
    this.amountWithTax = amountWithTax;
  }

  public void setBatchNo(Long batchNo) {
    this.batchNo = batchNo;
  }

  public void setCustomerNo(String customerNo) {
    this.customerNo = customerNo;
  }

  public void setPurchaserTenantId(Long purchaserTenantId) {
    this.purchaserTenantId = purchaserTenantId;
  }

  public void setSellerTenantId(Long sellerTenantId) {
    this.sellerTenantId = sellerTenantId;
  }

  public void setSystemOrig(String systemOrig) {
    this.systemOrig = systemOrig;
  }

  public BigDecimal getUnMackInvoiceAmountWithTax() {
    return unMackInvoiceAmountWithTax;
  }

  public void setUnMackInvoiceAmountWithTax(BigDecimal unMackInvoiceAmountWithTax) {
    this.unMackInvoiceAmountWithTax = unMackInvoiceAmountWithTax;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BatchNotifyInfo that = (BatchNotifyInfo) o;
    // Two instances with the same batch number are equal even when their amounts or tenants
    // differ, so a hash set keeps one per batch. Two instances with null batch numbers are also
    // equal.
    return Objects.equals(getBatchNo(), that.getBatchNo());
  }

  @Override
  public int hashCode() {

    return Objects.hash(getBatchNo());
  }

  @Override
  public String toString() {
    return "BatchNotifyInfo{" +
            "batchNo=" + batchNo +
            ", amountWithTax=" + amountWithTax +
            ", unMackInvoiceAmountWithTax=" + unMackInvoiceAmountWithTax +
            ", customerNo='" + customerNo + '\'' +
            ", systemOrig='" + systemOrig + '\'' +
            ", purchaserTenantId=" + purchaserTenantId +
            ", sellerTenantId=" + sellerTenantId +
            '}';
  }
}
