/*
 * Carries one invoice of the pool as a mutable bean: invoice keys, seller and purchaser details
 * with tenant, company and org identifiers, issuing and verification fields, totals, status codes,
 * four timestamps, the list of its line items and two extension slots. Line items are held as
 * InvoicePoolSellerInvoiceItemVO objects, so a whole invoice and its lines travel as one object
 * graph, for example through fastjson, which applies the patterns declared on the Date fields.
 * Each accessor only stores or returns its field, so totals are not summed from the items, no
 * status value is checked, and nothing keeps the items' keys in step with this record's. The
 * implicit no-argument constructor leaves every field null, including the item list.
 */
package com.calnelor.seller.invoice.models.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 发票池 信息
 * @Description: 发票池 信息
 */
public class InvoicePoolSellerInvoiceMainVO {
    /**
     * Both keys are free strings with no format check, and nothing here copies them onto the items
     * in sellerInvoiceItemVOList or compares them.
     */
    private String invoiceCode;	// 发票代码
    private String invoiceNo;	// 发票号码
    private String sellerName;	// 销售方名称
    private String sellerTaxNo;	// 销售方税号
    /**
     * Address, phone and bank details exist both as separate fields and as combined ones such as
     * sellerAddrTel and sellerBankNameAccount; no setter derives one from the others, so setting
     * sellerAddress and sellerTel leaves sellerAddrTel unchanged.
     */
    private String sellerTel;
    private String sellerAddress;	// 销售方地址
    private String sellerAddrTel;	// 销售方地址电话
    private String sellerBankName;	// 销售方银行
    private String sellerBankAccount;	// 销售方账号
    private String sellerBankNameAccount;	// 销售方银行账号
    /**
     * The tenant codes are strings kept apart from the Long tenant ids further down; nothing keeps
     * a code and its id consistent.
     */
    private String sellerTenantCode;	// 销售方租户编号
    private String purchaserTenantCode;	// 购买方租户编号
    private String purchaserName;	// 购买方名称
    private String purchaserTaxNo;	// 购买方税号
    /**
     * The purchaser fields mirror the seller ones, with the same independence between separate and
     * combined values.
     */
    private String purchaserTel;
    private String purchaserAddress;
    private String purchaserAddrTel;
    private String purchaserBankName;
    private String purchaserBankAccount;	// 购货方银行账号
    private String purchaserBankNameAccount;
    private String purchaserEPayId;
    private String machineCode;	// 机器码
    /**
     * Unlike the four Date fields below, this is a String with no JSONField pattern, so it passes
     * through JSON as whatever text was set and is not parsed as a date.
     */
    private String paperDrewDate;	// 开票日期
    private String checkCode;	// 校验码
    private String cashierName;	// 收款人
    private String checkerName;	// 复核人
    private String invoicerName;	// 开票人
    /**
     * Free-text fields with no length limit or content check in this class.
     */
    private String remark;
    private String electronicSignature;
    /**
     * Totals are stored, not summed from the items: two items with amountWithTax 50.00 and 63.00
     * do not make this 113.00 unless a caller sets it, and it is not tied to amountWithoutTax plus
     * taxAmount either.
     */
    private BigDecimal amountWithTax;	// 总计金额价税合计
    /**
     * A String here, unlike the BigDecimal taxRate on each item; turning it into a number with new
     * BigDecimal(text) throws NumberFormatException for text that is not a decimal number.
     */
    private String taxRate;	// 税率
    private BigDecimal amountWithoutTax;	// 总计金额
    private BigDecimal taxAmount;	// 总计税额
    /**
     * The original invoice keys are plain strings; no reference to another
     * InvoicePoolSellerInvoiceMainVO is held or looked up.
     */
    private String originInvoiceNo;	// 原发票号码
    private String originInvoiceCode;	// 原发票代码
    /**
     * Both cipher fields are opaque strings carried unchanged; nothing here reads or verifies
     * them.
     */
    private String cipherText;	// 密码区
    private String cipherTextTwoCode;	// 二维码密码区
    /**
     * These ids are boxed Long values, null until set. Compare them with equals, because == on two
     * separately boxed Long values of 1000 is false, while values from -128 to 127 come from the
     * Long.valueOf cache and may compare equal.
     */
    private Long sellerTenantId;	// 销售方租户id
    private Long sellerCompanyId;	// 销售方公司id
    private Long sellerOrgId;	// 销售方部门id
    private Long purchaserTenantId;	// 购买方租户
    private Long purchaserCompanyId;	// 购买方公司id
    private Long purchaserOrgId;	// 购买方部门id
    /**
     * Type, origin and channel codes are strings with no allowed-value check in this class.
     */
    private String invoiceColor;	// 发票票种
    private String invoiceOrigin;	// 发票来源
    private String systemOrig;	// 系统渠道
    private String invoiceType;	// 发票类型
    /**
     * Boxed and unchecked: any Integer is accepted, and a test such as getRedFlag() == 1 throws
     * NullPointerException while the field is still null.
     */
    private Integer redFlag;	// 红蓝字
    private String redNotificationNo;
    /**
     * Same rule as redFlag: status takes any Integer with no range check, and the two verification
     * statuses below are free strings.
     */
    private Integer status;	// 发票状态
    private String identifyStatus;	// 验章状态
    private String identifyAfterStatus;	// 验章后状态
    /**
     * fastjson uses this millisecond pattern for synchronizeTime and updateTime, so 10:15:30.250
     * is written as ...10:15:30.250.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss.SSS")
    private Date synchronizeTime;
    @JSONField(format = "yyyy-MM-dd HH:mm:ss.SSS")
    private Date updateTime;
    /**
     * createTime and deposeTime stop at seconds, so 10:15:30.250 becomes ...10:15:30 after a JSON
     * round trip and no longer equals the original Date.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date deposeTime;

    /**
     * 明细
     */
    private List<InvoicePoolSellerInvoiceItemVO> sellerInvoiceItemVOList;
    /**
     * 发票扩展字段
     */
    private InvoicePoolInvoiceMainExtendVO invoiceExtend;
    /**
     * 业务扩展字段
     */
    private String businessExtend;

    public String getInvoiceCode() {
        return this.invoiceCode;
    }

    public String getInvoiceNo() {
        return this.invoiceNo;
    }

    public String getSellerName() {
        return this.sellerName;
    }

    public String getSellerTaxNo() {
        return this.sellerTaxNo;
    }

    public String getSellerTel() {
        return this.sellerTel;
    }

    public String getSellerAddress() {
        return this.sellerAddress;
    }

    public String getSellerAddrTel() {
        return this.sellerAddrTel;
    }

    public String getSellerBankName() {
        return this.sellerBankName;
    }

    public String getSellerBankAccount() {
        return this.sellerBankAccount;
    }

    public String getSellerBankNameAccount() {
        return this.sellerBankNameAccount;
    }

    public String getSellerTenantCode() {
        return this.sellerTenantCode;
    }

    public String getPurchaserTenantCode() {
        return this.purchaserTenantCode;
    }

    public String getPurchaserName() {
        return this.purchaserName;
    }

    public String getPurchaserTaxNo() {
        return this.purchaserTaxNo;
    }

    public String getPurchaserTel() {
        return this.purchaserTel;
    }

    public String getPurchaserAddress() {
        return this.purchaserAddress;
    }

    public String getPurchaserAddrTel() {
        return this.purchaserAddrTel;
    }

    public String getPurchaserBankName() {
        return this.purchaserBankName;
    }

    public String getPurchaserBankAccount() {
        return this.purchaserBankAccount;
    }

    public String getPurchaserBankNameAccount() {
        return this.purchaserBankNameAccount;
    }

    public String getPurchaserEPayId() {
        return this.purchaserEPayId;
    }

    public String getMachineCode() {
        return this.machineCode;
    }

    public String getPaperDrewDate() {
        return this.paperDrewDate;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public String getCashierName() {
        return this.cashierName;
    }

    public String getCheckerName() {
        return this.checkerName;
    }

    public String getInvoicerName() {
        return this.invoicerName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getElectronicSignature() {
        return this.electronicSignature;
    }

    public BigDecimal getAmountWithTax() {
        return this.amountWithTax;
    }

    public String getTaxRate() {
        return this.taxRate;
    }

    public BigDecimal getAmountWithoutTax() {
        return this.amountWithoutTax;
    }

    public BigDecimal getTaxAmount() {
        return this.taxAmount;
    }

    public String getOriginInvoiceNo() {
        return this.originInvoiceNo;
    }

    public String getOriginInvoiceCode() {
        return this.originInvoiceCode;
    }

    public String getCipherText() {
        return this.cipherText;
    }

    public String getCipherTextTwoCode() {
        return this.cipherTextTwoCode;
    }

    public Long getSellerTenantId() {
        return this.sellerTenantId;
    }

    public Long getSellerCompanyId() {
        return this.sellerCompanyId;
    }

    public Long getSellerOrgId() {
        return this.sellerOrgId;
    }

    public Long getPurchaserTenantId() {
        return this.purchaserTenantId;
    }

    public Long getPurchaserCompanyId() {
        return this.purchaserCompanyId;
    }

    public Long getPurchaserOrgId() {
        return this.purchaserOrgId;
    }

    public String getInvoiceColor() {
        return this.invoiceColor;
    }

    public String getInvoiceOrigin() {
        return this.invoiceOrigin;
    }

    public String getSystemOrig() {
        return this.systemOrig;
    }

    public String getInvoiceType() {
        return this.invoiceType;
    }

    public Integer getRedFlag() {
        return this.redFlag;
    }

    public String getRedNotificationNo() {
        return this.redNotificationNo;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getIdentifyStatus() {
        return this.identifyStatus;
    }

    public String getIdentifyAfterStatus() {
        return this.identifyAfterStatus;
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
     * Returns the stored list itself, which is null rather than empty until a list is set; callers
     * that iterate must check for null, and adding or removing through it changes this invoice's
     * items.
     */
    public List<InvoicePoolSellerInvoiceItemVO> getSellerInvoiceItemVOList() {
        return this.sellerInvoiceItemVOList;
    }

    /**
     * Returns the stored extension object or null; edits through it change this invoice.
     */
    public InvoicePoolInvoiceMainExtendVO getInvoiceExtend() {
        return this.invoiceExtend;
    }

    /**
     * Raw string, neither parsed nor validated here.
     */
    public String getBusinessExtend() {
        return this.businessExtend;
    }

    /**
     * Setters only assign: none checks its input, none triggers another, and any order of calls
     * gives the same object.
     */
    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setSellerTel(final String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public void setSellerAddress(final String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public void setSellerAddrTel(final String sellerAddrTel) {
        this.sellerAddrTel = sellerAddrTel;
    }

    public void setSellerBankName(final String sellerBankName) {
        this.sellerBankName = sellerBankName;
    }

    public void setSellerBankAccount(final String sellerBankAccount) {
        this.sellerBankAccount = sellerBankAccount;
    }

    public void setSellerBankNameAccount(final String sellerBankNameAccount) {
        this.sellerBankNameAccount = sellerBankNameAccount;
    }

    public void setSellerTenantCode(final String sellerTenantCode) {
        this.sellerTenantCode = sellerTenantCode;
    }

    public void setPurchaserTenantCode(final String purchaserTenantCode) {
        this.purchaserTenantCode = purchaserTenantCode;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setPurchaserTel(final String purchaserTel) {
        this.purchaserTel = purchaserTel;
    }

    public void setPurchaserAddress(final String purchaserAddress) {
        this.purchaserAddress = purchaserAddress;
    }

    public void setPurchaserAddrTel(final String purchaserAddrTel) {
        this.purchaserAddrTel = purchaserAddrTel;
    }

    public void setPurchaserBankName(final String purchaserBankName) {
        this.purchaserBankName = purchaserBankName;
    }

    public void setPurchaserBankAccount(final String purchaserBankAccount) {
        this.purchaserBankAccount = purchaserBankAccount;
    }

    public void setPurchaserBankNameAccount(final String purchaserBankNameAccount) {
        this.purchaserBankNameAccount = purchaserBankNameAccount;
    }

    public void setPurchaserEPayId(final String purchaserEPayId) {
        this.purchaserEPayId = purchaserEPayId;
    }

    public void setMachineCode(final String machineCode) {
        this.machineCode = machineCode;
    }

    /**
     * Takes any text; no date parsing happens on the way in.
     */
    public void setPaperDrewDate(final String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public void setCheckCode(final String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCashierName(final String cashierName) {
        this.cashierName = cashierName;
    }

    public void setCheckerName(final String checkerName) {
        this.checkerName = checkerName;
    }

    public void setInvoicerName(final String invoicerName) {
        this.invoicerName = invoicerName;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setElectronicSignature(final String electronicSignature) {
        this.electronicSignature = electronicSignature;
    }

    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    /**
     * Accepts any text, so the stored rate need not be numeric.
     */
    public void setTaxRate(final String taxRate) {
        this.taxRate = taxRate;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setOriginInvoiceNo(final String originInvoiceNo) {
        this.originInvoiceNo = originInvoiceNo;
    }

    public void setOriginInvoiceCode(final String originInvoiceCode) {
        this.originInvoiceCode = originInvoiceCode;
    }

    public void setCipherText(final String cipherText) {
        this.cipherText = cipherText;
    }

    public void setCipherTextTwoCode(final String cipherTextTwoCode) {
        this.cipherTextTwoCode = cipherTextTwoCode;
    }

    public void setSellerTenantId(final Long sellerTenantId) {
        this.sellerTenantId = sellerTenantId;
    }

    public void setSellerCompanyId(final Long sellerCompanyId) {
        this.sellerCompanyId = sellerCompanyId;
    }

    public void setSellerOrgId(final Long sellerOrgId) {
        this.sellerOrgId = sellerOrgId;
    }

    public void setPurchaserTenantId(final Long purchaserTenantId) {
        this.purchaserTenantId = purchaserTenantId;
    }

    public void setPurchaserCompanyId(final Long purchaserCompanyId) {
        this.purchaserCompanyId = purchaserCompanyId;
    }

    public void setPurchaserOrgId(final Long purchaserOrgId) {
        this.purchaserOrgId = purchaserOrgId;
    }

    public void setInvoiceColor(final String invoiceColor) {
        this.invoiceColor = invoiceColor;
    }

    public void setInvoiceOrigin(final String invoiceOrigin) {
        this.invoiceOrigin = invoiceOrigin;
    }

    public void setSystemOrig(final String systemOrig) {
        this.systemOrig = systemOrig;
    }

    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setRedFlag(final Integer redFlag) {
        this.redFlag = redFlag;
    }

    public void setRedNotificationNo(final String redNotificationNo) {
        this.redNotificationNo = redNotificationNo;
    }

    /**
     * Any Integer, including null, is stored as is.
     */
    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setIdentifyStatus(final String identifyStatus) {
        this.identifyStatus = identifyStatus;
    }

    public void setIdentifyAfterStatus(final String identifyAfterStatus) {
        this.identifyAfterStatus = identifyAfterStatus;
    }

    /**
     * Only the Date reference is stored, so a later setTime on the caller's object changes this
     * invoice's value too; the other Date setters behave the same.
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
     * Keeps the caller's list reference without copying: null, empty lists and repeated items are
     * all accepted, and later changes to the caller's list show up here. Items are not checked
     * against this invoice's keys.
     */
    public void setSellerInvoiceItemVOList(
        final List<InvoicePoolSellerInvoiceItemVO> sellerInvoiceItemVOList) {
        this.sellerInvoiceItemVOList = sellerInvoiceItemVOList;
    }

    /**
     * Stores the given reference without copying.
     */
    public void setInvoiceExtend(final InvoicePoolInvoiceMainExtendVO invoiceExtend) {
        this.invoiceExtend = invoiceExtend;
    }

    /**
     * Stores the string as given; null clears it.
     */
    public void setBusinessExtend(final String businessExtend) {
        this.businessExtend = businessExtend;
    }
}
