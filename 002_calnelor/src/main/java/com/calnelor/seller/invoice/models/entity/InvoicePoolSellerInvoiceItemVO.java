/*
 * Holds one invoice line of the pool as a mutable bean: keys that tie it to its invoice, goods
 * descriptors, BigDecimal quantities and amounts, tax code strings, four timestamps and two
 * extension slots. Each private field has a getter and a setter that only return or assign it, so
 * no arithmetic, defaulting or validation happens here. The fastjson annotations fix the text
 * patterns of the Date fields. The implicit no-argument constructor starts every field at null,
 * and the setters may be called in any order.
 */
package com.calnelor.seller.invoice.models.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 发票池 明细信息 表
 * @Description: 发票池 明细信息 表
 */
public class InvoicePoolSellerInvoiceItemVO {
    /**
     * Boxed, so it stays null until set, and unboxing it to int then throws NullPointerException;
     * nothing here checks that sequences are unique or consecutive within an invoice.
     */
    private Integer itemSequence;	// 项目序列号
    /**
     * The item keeps its invoice keys as plain strings and holds no reference back to a main
     * record, so nothing here ensures they match the InvoicePoolSellerInvoiceMainVO whose list
     * contains this item.
     */
    private String invoiceCode;	// 发票代码
    private String invoiceNo;	// 发票号码
    private String cargoCode;	// 货号
    private String cargoName;
    private String itemName;	// 货物名称或应税劳务、服务名称
    private String itemCode;	// 商品代码
    private String itemSpec;
    private String quantityUnit;	// 计量单位
    /**
     * Quantities and amounts are stored as given and never derived: with quantity 3 and unitPrice
     * 2.50, amountWithoutTax keeps whatever was set rather than 7.50. BigDecimal.equals also
     * compares scale, so 2.50 and 2.5 are unequal under equals but compareTo returns 0.
     */
    private BigDecimal quantity;	// 数量
    /**
     * Held as a BigDecimal here, while the invoice-level taxRate on InvoicePoolSellerInvoiceMainVO
     * is a String.
     */
    private BigDecimal taxRate;	// 税率
    private BigDecimal unitPrice;	// 单价
    private BigDecimal amountWithoutTax;	// 金额
    private BigDecimal taxAmount;
    /**
     * Stored independently of the two amounts above: amountWithoutTax 100.00 and taxAmount 13.00
     * do not make this 113.00 unless a caller sets it so.
     */
    private BigDecimal amountWithTax;
    /**
     * The four discount values are likewise independent fields with no sign, range or sum check.
     */
    private BigDecimal discountWithoutTax;
    private BigDecimal discountTax;
    private BigDecimal discountWithTax;
    private BigDecimal discountRate;
    /**
     * These code and flag fields are opaque strings passed through unchanged; no format or allowed
     * values are enforced here.
     */
    private String taxItem;
    private String goodsNoVer;
    private String goodsTaxNo;
    private String taxPre;
    private String taxPreCon;
    private String zeroTax;
    private String priceMethod;
    private BigDecimal deduction;
    /**
     * fastjson writes and reads this Date with milliseconds, so a time of 10:15:30.250 appears as
     * ...10:15:30.250; the same pattern applies to updateTime below.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss.SSS")
    private Date synchronizeTime;
    @JSONField(format = "yyyy-MM-dd HH:mm:ss.SSS")
    private Date updateTime;
    /**
     * This pattern and the one on deposeTime stop at seconds, so 10:15:30.250 is written as
     * ...10:15:30 and comes back 250 ms earlier, no longer equal to the original Date.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date deposeTime;

    /**
     * 发票明细扩展字段
     */
    private InvoicePoolInvoiceItemExtendVO invoiceExtend;
    /**
     * 业务扩展字段
     */
    private String businessExtend;

    public Integer getItemSequence() {
        return this.itemSequence;
    }

    public String getInvoiceCode() {
        return this.invoiceCode;
    }

    public String getInvoiceNo() {
        return this.invoiceNo;
    }

    public String getCargoCode() {
        return this.cargoCode;
    }

    public String getCargoName() {
        return this.cargoName;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getItemCode() {
        return this.itemCode;
    }

    public String getItemSpec() {
        return this.itemSpec;
    }

    public String getQuantityUnit() {
        return this.quantityUnit;
    }

    public BigDecimal getQuantity() {
        return this.quantity;
    }

    public BigDecimal getTaxRate() {
        return this.taxRate;
    }

    public BigDecimal getUnitPrice() {
        return this.unitPrice;
    }

    public BigDecimal getAmountWithoutTax() {
        return this.amountWithoutTax;
    }

    public BigDecimal getTaxAmount() {
        return this.taxAmount;
    }

    public BigDecimal getAmountWithTax() {
        return this.amountWithTax;
    }

    public BigDecimal getDiscountWithoutTax() {
        return this.discountWithoutTax;
    }

    public BigDecimal getDiscountTax() {
        return this.discountTax;
    }

    public BigDecimal getDiscountWithTax() {
        return this.discountWithTax;
    }

    public BigDecimal getDiscountRate() {
        return this.discountRate;
    }

    public String getTaxItem() {
        return this.taxItem;
    }

    public String getGoodsNoVer() {
        return this.goodsNoVer;
    }

    public String getGoodsTaxNo() {
        return this.goodsTaxNo;
    }

    public String getTaxPre() {
        return this.taxPre;
    }

    public String getTaxPreCon() {
        return this.taxPreCon;
    }

    public String getZeroTax() {
        return this.zeroTax;
    }

    public String getPriceMethod() {
        return this.priceMethod;
    }

    public BigDecimal getDeduction() {
        return this.deduction;
    }

    public Date getSynchronizeTime() {
        return this.synchronizeTime;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public Date getDeposeTime() {
        return this.deposeTime;
    }

    /**
     * Returns the stored extension object itself, or null if it was never set; edits made through
     * it change this item.
     */
    public InvoicePoolInvoiceItemExtendVO getInvoiceExtend() {
        return this.invoiceExtend;
    }

    /**
     * A raw string; any structure it carries is neither parsed nor checked in this class.
     */
    public String getBusinessExtend() {
        return this.businessExtend;
    }

    /**
     * Setters accept null, which clears the field, and impose no order among themselves.
     */
    public void setItemSequence(final Integer itemSequence) {
        this.itemSequence = itemSequence;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setCargoCode(final String cargoCode) {
        this.cargoCode = cargoCode;
    }

    public void setCargoName(final String cargoName) {
        this.cargoName = cargoName;
    }

    public void setItemName(final String itemName) {
        this.itemName = itemName;
    }

    public void setItemCode(final String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemSpec(final String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public void setQuantityUnit(final String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    /**
     * BigDecimal is immutable, so keeping the caller's reference cannot let later caller code
     * change this quantity.
     */
    public void setQuantity(final BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setTaxRate(final BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public void setUnitPrice(final BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setDiscountWithoutTax(final BigDecimal discountWithoutTax) {
        this.discountWithoutTax = discountWithoutTax;
    }

    public void setDiscountTax(final BigDecimal discountTax) {
        this.discountTax = discountTax;
    }

    public void setDiscountWithTax(final BigDecimal discountWithTax) {
        this.discountWithTax = discountWithTax;
    }

    public void setDiscountRate(final BigDecimal discountRate) {
        this.discountRate = discountRate;
    }

    public void setTaxItem(final String taxItem) {
        this.taxItem = taxItem;
    }

    public void setGoodsNoVer(final String goodsNoVer) {
        this.goodsNoVer = goodsNoVer;
    }

    public void setGoodsTaxNo(final String goodsTaxNo) {
        this.goodsTaxNo = goodsTaxNo;
    }

    public void setTaxPre(final String taxPre) {
        this.taxPre = taxPre;
    }

    public void setTaxPreCon(final String taxPreCon) {
        this.taxPreCon = taxPreCon;
    }

    public void setZeroTax(final String zeroTax) {
        this.zeroTax = zeroTax;
    }

    public void setPriceMethod(final String priceMethod) {
        this.priceMethod = priceMethod;
    }

    public void setDeduction(final BigDecimal deduction) {
        this.deduction = deduction;
    }

    /**
     * Date is mutable and only the reference is stored, so a later setTime on the caller's object
     * also changes this item's synchronizeTime; the other Date setters behave the same.
     */
    public void setSynchronizeTime(final Date synchronizeTime) {
        this.synchronizeTime = synchronizeTime;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setDeposeTime(final Date deposeTime) {
        this.deposeTime = deposeTime;
    }

    /**
     * Stores the given reference without copying, so several items can end up sharing one
     * extension object.
     */
    public void setInvoiceExtend(final InvoicePoolInvoiceItemExtendVO invoiceExtend) {
        this.invoiceExtend = invoiceExtend;
    }

    public void setBusinessExtend(final String businessExtend) {
        this.businessExtend = businessExtend;
    }
}
