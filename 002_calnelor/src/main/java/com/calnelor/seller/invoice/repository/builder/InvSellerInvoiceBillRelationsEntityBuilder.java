/*
 * Assembles an InvSellerInvoiceBillRelationsEntity that links an invoice and its item to a sales
 * bill item and its original sales bill item, together with amounts, timestamps, status and a
 * seller group id. The constructor takes the five core ids. Chained setters fill in the rest, each
 * returning the same builder. build copies every field onto a new entity. Each build call creates
 * a separate entity from the builder's current values, so one builder can produce several entities
 * with different values.
 */
package com.calnelor.seller.invoice.repository.builder;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;

import java.math.BigDecimal;
import java.util.Date;

public class InvSellerInvoiceBillRelationsEntityBuilder {

    /**
     * Any field left unset, including the five constructor ids if passed as null, reaches the
     * entity as null.
     */
    private Long id;
    private Long invoiceId;
    private Long invoiceItemId;
    private Long salesbillId;
    private Long salesbillItemId;
    private String salesbillNo ;
    private String salesbillItemNo ;
    /**
     * The original sales bill fields are stored exactly as given and are not derived from the
     * current sales bill fields.
     */
    private Long originalSalesbillId ;
    private Long originalSalesbillItemId ;
    private String originalSalesbillNo ;
    private String originalSalesbillItemNo ;
    /**
     * Invoice-side amounts are kept independently, with no rounding and no check that they agree.
     * For example, 100.00 without tax plus 13.00 tax does not set 113.00 with tax; that value must
     * be supplied separately.
     */
    private BigDecimal amountWithoutTax ;
    private BigDecimal taxAmount ;
    private BigDecimal amountWithTax ;
    /**
     * Bill-side amounts are likewise independent of the invoice-side amounts and of each other.
     */
    private BigDecimal billAmountWithTax ;
    private BigDecimal billAmountWithoutTax ;
    private BigDecimal billTaxAmount ;
    /**
     * The timestamps do not default to the current time and stay null unless set.
     */
    private Date createTime ;
    private Date updateTime ;
    /**
     * No allowed status values are defined here, and any Integer, including null, is passed
     * through.
     */
    private Integer status ;
    private Long sellerGroupId ;


    /**
     * All five ids are positional Longs, so swapping two arguments still compiles. The order is
     * id, invoiceId, invoiceItemId, salesbillId, salesbillItemId.
     */
    public InvSellerInvoiceBillRelationsEntityBuilder(Long id, Long invoiceId, Long invoiceItemId, Long salesbillId, Long salesbillItemId) {
        this.id = id;
        this.invoiceId = invoiceId;
        this.invoiceItemId = invoiceItemId;
        this.salesbillId = salesbillId;
        this.salesbillItemId = salesbillItemId;
    }

    /**
     * Copies all twenty-one builder fields onto a fresh entity. The builder is not reset
     * afterwards.
     */
    public InvSellerInvoiceBillRelationsEntity build(){
        InvSellerInvoiceBillRelationsEntity entity = new InvSellerInvoiceBillRelationsEntity();
        entity.setId(this.id);
        entity.setInvoiceId(this.invoiceId);
        entity.setInvoiceItemId(this.invoiceItemId);
        entity.setSalesbillId(this.salesbillId);
        entity.setSalesbillItemId(this.salesbillItemId);
        entity.setSalesbillNo(this.salesbillNo);
        entity.setSalesbillItemNo(this.salesbillItemNo);
        entity.setOriginalSalesbillId(this.originalSalesbillId);
        entity.setOriginalSalesbillItemId(this.originalSalesbillItemId);
        entity.setOriginalSalesbillNo(this.originalSalesbillNo);
        entity.setOriginalSalesbillItemNo(this.originalSalesbillItemNo);
        // These amounts are set in a different order than the fields are declared. This is
        // harmless because each entity setter writes a single field.
        entity.setAmountWithTax(this.amountWithTax);
        entity.setAmountWithoutTax(this.amountWithoutTax);
        entity.setTaxAmount(this.taxAmount);
        entity.setBillAmountWithTax(this.billAmountWithTax);
        entity.setBillAmountWithoutTax(this.billAmountWithoutTax);
        entity.setBillTaxAmount(this.billTaxAmount);
        entity.setCreateTime(this.createTime);
        entity.setUpdateTime(this.updateTime);
        entity.setStatus(this.status);
        entity.setSellerGroupId(this.sellerGroupId);
        return entity;
    }

    /**
     * Overrides the id given to the constructor. Each setter returns this so calls chain, as in
     * new InvSellerInvoiceBillRelationsEntityBuilder(1L, 2L, 3L, 4L,
     * 5L).setSalesbillNo("S1").build().
     */
    public InvSellerInvoiceBillRelationsEntityBuilder setId(final Long id) {
        this.id = id;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setInvoiceItemId(final Long invoiceItemId) {
        this.invoiceItemId = invoiceItemId;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setSalesbillId(final Long salesbillId) {
        this.salesbillId = salesbillId;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setSalesbillItemId(final Long salesbillItemId) {
        this.salesbillItemId = salesbillItemId;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setSalesbillNo(final String salesbillNo) {
        this.salesbillNo = salesbillNo;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setSalesbillItemNo(final String salesbillItemNo) {
        this.salesbillItemNo = salesbillItemNo;
        return this;
    }

    /**
     * Setting an original id does not change the corresponding salesbill id; the two are stored
     * separately.
     */
    public InvSellerInvoiceBillRelationsEntityBuilder setOriginalSalesbillId(final Long originalSalesbillId) {
        this.originalSalesbillId = originalSalesbillId;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setOriginalSalesbillItemId(final Long originalSalesbillItemId) {
        this.originalSalesbillItemId = originalSalesbillItemId;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setOriginalSalesbillNo(final String originalSalesbillNo) {
        this.originalSalesbillNo = originalSalesbillNo;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setOriginalSalesbillItemNo(final String originalSalesbillItemNo) {
        this.originalSalesbillItemNo = originalSalesbillItemNo;
        return this;
    }

    /**
     * The with-tax amount is not recomputed when this or setTaxAmount is called.
     */
    public InvSellerInvoiceBillRelationsEntityBuilder setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setBillAmountWithTax(final BigDecimal billAmountWithTax) {
        this.billAmountWithTax = billAmountWithTax;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setBillAmountWithoutTax(final BigDecimal billAmountWithoutTax) {
        this.billAmountWithoutTax = billAmountWithoutTax;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setBillTaxAmount(final BigDecimal billTaxAmount) {
        this.billTaxAmount = billTaxAmount;
        return this;
    }

    /**
     * Both timestamps must be set explicitly if the entity needs them.
     */
    public InvSellerInvoiceBillRelationsEntityBuilder setCreateTime(final Date createTime) {
        this.createTime = createTime;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setStatus(final Integer status) {
        this.status = status;
        return this;
    }

    public InvSellerInvoiceBillRelationsEntityBuilder setSellerGroupId(final Long sellerGroupId) {
        this.sellerGroupId = sellerGroupId;
        return this;
    }

    /**
     * Getters return the builder's current values, which reflect any setter calls made after a
     * previous build.
     */
    public Long getId() {
        return id;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public Long getInvoiceItemId() {
        return invoiceItemId;
    }

    public Long getSalesbillId() {
        return salesbillId;
    }

    public Long getSalesbillItemId() {
        return salesbillItemId;
    }

    public String getSalesbillNo() {
        return salesbillNo;
    }

    public String getSalesbillItemNo() {
        return salesbillItemNo;
    }

    public Long getOriginalSalesbillId() {
        return originalSalesbillId;
    }

    public Long getOriginalSalesbillItemId() {
        return originalSalesbillItemId;
    }

    public String getOriginalSalesbillNo() {
        return originalSalesbillNo;
    }

    public String getOriginalSalesbillItemNo() {
        return originalSalesbillItemNo;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public BigDecimal getBillAmountWithTax() {
        return billAmountWithTax;
    }

    public BigDecimal getBillAmountWithoutTax() {
        return billAmountWithoutTax;
    }

    public BigDecimal getBillTaxAmount() {
        return billTaxAmount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns the seller group id exactly as set, or null if it was never set.
     */
    public Long getSellerGroupId() {
        return sellerGroupId;
    }
}
