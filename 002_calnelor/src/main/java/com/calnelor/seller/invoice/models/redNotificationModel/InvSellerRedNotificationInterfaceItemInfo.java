/*
 * Mutable row holder for one item of a red-notification application interface record. Each row
 * carries header data (bill number, original blue invoice number, code and type, seller and
 * purchaser identity, apply id, audit fields) together with line data (goods, spec, quantity,
 * prices, tax amounts), 25 free ext string slots and origData. No constructor is declared, so
 * instances start from the default no-arg constructor with every field null, since all fields are
 * reference types. The accessors only read and assign; nothing here validates, converts or derives
 * values, so callers must keep related fields consistent.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import java.math.BigDecimal;
import java.util.Date;

/*
* 红字信息申请接口表
* */
public class InvSellerRedNotificationInterfaceItemInfo {
    /**
     * 主键id
     */
    private Long id;

    /**
     * 信息表编号
     */
    private String billNo;

    /**
     * 导入批次号
     */
    private Long importBatchNo;

    /**
     * 销售方协议编号
     */
    private String sellerNumber;

    /**
     * 货物或应税劳务同税编码版本号
     */
    private String goodsNoVer;

    /**
     * 原蓝字发票号码
     */
    private String invoiceNo;

    /**
     * 原蓝字发票代码
     */
    private String invoiceCode;

    /**
     * 原蓝字发票类型
     */
    private String invoiceType;

    /**
     * 申请类型
     */
    private Integer applyType;

    /**
     * 处理备注
     */
    private String processRemark;

    /**
     * 销售方集团id
     */
    private String sellerGroupId;

    /**
     * 销售方租户id
     */
    private String sellerTenantId;

    /**
     * 销售方id
     */
    private String sellerId;

    /**
     * 销售方单位代码
     */
    private String sellerNo;

    /**
     * 销售方名称
     */
    private String sellerName;

    /**
     * 销售方税号
     */
    private String sellerTaxNo;

    /**
     * 购买方集团id
     */
    private String purchaserGroupId;

    /**
     * 购买方租户id
     */
    private String purchaserTenantId;

    /**
     * 购买方id
     */
    private String purchaserId;

    /**
     * 购买方单位代码
     */
    private String purchaserNo;

    /**
     * 购买方名称
     */
    private String purchaserName;

    /**
     * 购买方税号
     */
    private String purchaserTaxNo;

    /**
     * 申请表id
     */
    private Long applyId;

    /**
     * 接口表ID
     */
    private Long intefaceId;

    /**
     * 业务单据类型
     */
    private String businessBillType;

    /**
     * 对接人角色
     */
    private Integer userRole;

    /**
     * 协作状态
     */
    private Integer cooperateFlag;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 最后修改时间
     */
    private Date updateTime;

    /**
     * 创建人
     */
    private Long createUser;

    /**
     * 修改人
     */
    private Long updateUser;

    /**
     * 计价方式
     */
    private String priceMethod;

    /**
     * 货物编码
     */
    private String cargoCode;

    /**
     * Free-text String with no format enforced here; it is reachable only through getReason and
     * setReason.
     */
    private String reason;

    /**
     * Separate String from reason; neither value is derived from or checked against the other.
     */
    private String petroleumReason;

    /**
     * 项目或服务名称
     */
    private String cargoName;

    /**
     * 税目
     */
    private String goodsTaxNo;

    /**
     * 原项目对应的税收分类编码
     */
    private String taxConvertCode;

    /**
     * 规格型号
     */
    private String itemSpec;

    /**
     * 是否享受增值税优惠政策
     */
    private String taxPre;

    /**
     * 享受政策名称
     */
    private String taxPreCon;

    /**
     * 零税率标识
     */
    private String zeroTax;

    /**
     * Held apart from itemSpec; nothing here copies one into the other or keeps them in step.
     */
    private String detailSpec;

    /**
     * 数量单位
     */
    private String quantityUnit;

    /**
     * 数量
     */
    private BigDecimal quantity;

    /**
     * （原发）税率
     */
    private BigDecimal taxRate;

    /**
     * 单价
     */
    private BigDecimal unitPrice;

    /**
     * 金额
     */
    private BigDecimal amountWithoutTax;

    /**
     * 含税单价
     */
    private BigDecimal unitPriceWithTax;

    /**
     * 税额
     */
    private BigDecimal taxAmount;

    /**
     * 含税金额
     */
    private BigDecimal amountWithTax;

    /**
     * 扣除额
     */
    private BigDecimal deduction;

    /**
     * 申请人电话
     */
    private String proposerTel;

    /**
     * 申请人姓名
     */
    private String proposerName;

    /**
     * 申请人终端
     */
    private String proposerTerminal;

    /**
     * 系统中机构id
     */
    private Long sysOrgId;

    /**
     *  扩展字段1
     */
    private String ext1;

    /**
     *  扩展字段2
     */
    private String ext2;

    /**
     *  扩展字段3
     */
    private String ext3;

    /**
     *  扩展字段4
     */
    private String ext4;

    /**
     *  扩展字段5
     */
    private String ext5;

    /**
     *  扩展字段6
     */
    private String ext6;

    /**
     *  扩展字段7
     */
    private String ext7;

    /**
     *  扩展字段8
     */
    private String ext8;

    /**
     *  扩展字段9
     */
    private String ext9;

    /**
     *  扩展字段10
     */
    private String ext10;

    /**
     *  扩展字段11
     */
    private String ext11;

    /**
     *  扩展字段12
     */
    private String ext12;

    /**
     *  扩展字段13
     */
    private String ext13;

    /**
     *  扩展字段14
     */
    private String ext14;

    /**
     *  扩展字段15
     */
    private String ext15;

    /**
     *  扩展字段16
     */
    private String ext16;

    /**
     *  扩展字段17
     */
    private String ext17;

    /**
     *  扩展字段18
     */
    private String ext18;

    /**
     *  扩展字段19
     */
    private String ext19;

    /**
     * 扩展字段20
     */
    private String ext20;

    /**
     * 扩展字段21
     */
    private String ext21;

    /**
     * 扩展字段22
     */
    private String ext22;

    /**
     * 扩展字段23
     */
    private String ext23;

    /**
     * 扩展字段24
     */
    private String ext24;

    /**
     * 扩展字段25
     */
    private String ext25;

    /**
     * 原信息
     */
    private String origData;

    /**
     * 行号 （明细）
     */
    private Integer indexNo;

    /**
     * Every getter returns the stored reference directly and yields null until the matching setter
     * has run. Unboxing a Long or Integer result, as in long x = getId(), throws
     * NullPointerException on an unset row.
     */
    public Long getId() {
        return id;
    }

    public String getBillNo() {
        return billNo;
    }

    /**
     * This is a Long batch key, unlike billNo, which is a String; rows from one import are grouped
     * only if callers set the same value on each.
     */
    public Long getImportBatchNo() {
        return importBatchNo;
    }

    public String getSellerNumber() {
        return sellerNumber;
    }

    public String getGoodsNoVer() {
        return goodsNoVer;
    }

    /**
     * Invoice number and code are kept as Strings, so leading zeros survive; parsing them to
     * numbers would turn 01234567 into 1234567.
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    /**
     * This is an Integer here, while RedNotificationApplicationRequest holds applyType as a
     * String, so moving the value between the two needs an explicit conversion that can fail on
     * non-numeric text.
     */
    public Integer getApplyType() {
        return applyType;
    }

    public String getProcessRemark() {
        return processRemark;
    }

    public String getSellerGroupId() {
        return sellerGroupId;
    }

    public String getSellerTenantId() {
        return sellerTenantId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerNo() {
        return sellerNo;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerTaxNo() {
        return sellerTaxNo;
    }

    public String getPurchaserGroupId() {
        return purchaserGroupId;
    }

    public String getPurchaserTenantId() {
        return purchaserTenantId;
    }

    public String getPurchaserId() {
        return purchaserId;
    }

    public String getPurchaserNo() {
        return purchaserNo;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getPurchaserTaxNo() {
        return purchaserTaxNo;
    }

    public Long getApplyId() {
        return applyId;
    }

    /**
     * The JavaBeans property name follows this spelling, intefaceId; renaming the field or its
     * accessors changes the property name seen by reflection or serialization.
     */
    public Long getIntefaceId() {
        return intefaceId;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    /**
     * These Integer codes get no meaning or range check here; any value, including null, is
     * accepted and returned.
     */
    public Integer getUserRole() {
        return userRole;
    }

    public Integer getCooperateFlag() {
        return cooperateFlag;
    }

    /**
     * The same mutable Date object is returned, not a copy, so calling setTime on the result
     * changes this row's createTime too.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Long getCreateUser() {
        return createUser;
    }

    public Long getUpdateUser() {
        return updateUser;
    }

    public String getPriceMethod() {
        return priceMethod;
    }

    public String getCargoCode() {
        return cargoCode;
    }

    public String getReason() {
        return reason;
    }

    public String getPetroleumReason() {
        return petroleumReason;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getGoodsTaxNo() {
        return goodsTaxNo;
    }

    public String getTaxConvertCode() {
        return taxConvertCode;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public String getTaxPre() {
        return taxPre;
    }

    public String getTaxPreCon() {
        return taxPreCon;
    }

    public String getZeroTax() {
        return zeroTax;
    }

    public String getDetailSpec() {
        return detailSpec;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    /**
     * BigDecimal keeps the scale it was set with, so compare quantities with compareTo: 1.0 and
     * 1.00 differ under equals but compare as 0.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * The rate is returned exactly as stored; nothing in this class applies it to any amount.
     */
    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    /**
     * The three amount fields are independent. Nothing checks that amountWithTax equals
     * amountWithoutTax plus taxAmount, so 100.00, 13.00 and 120.00 can all be stored together.
     */
    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    /**
     * This value is not derived from unitPrice and taxRate; it holds only what a caller set.
     */
    public BigDecimal getUnitPriceWithTax() {
        return unitPriceWithTax;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    /**
     * Like the other amounts, deduction is not subtracted from or applied to any total in this
     * class.
     */
    public BigDecimal getDeduction() {
        return deduction;
    }

    public String getProposerTel() {
        return proposerTel;
    }

    public String getProposerName() {
        return proposerName;
    }

    public String getProposerTerminal() {
        return proposerTerminal;
    }

    public Long getSysOrgId() {
        return sysOrgId;
    }

    /**
     * The 25 ext slots ext1 to ext25 are untyped Strings with no fixed meaning here; what each
     * holds is decided by the code that fills and reads them.
     */
    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public String getExt6() {
        return ext6;
    }

    public String getExt7() {
        return ext7;
    }

    public String getExt8() {
        return ext8;
    }

    public String getExt9() {
        return ext9;
    }

    public String getExt10() {
        return ext10;
    }

    public String getExt11() {
        return ext11;
    }

    public String getExt12() {
        return ext12;
    }

    public String getExt13() {
        return ext13;
    }

    public String getExt14() {
        return ext14;
    }

    public String getExt15() {
        return ext15;
    }

    public String getExt16() {
        return ext16;
    }

    public String getExt17() {
        return ext17;
    }

    public String getExt18() {
        return ext18;
    }

    public String getExt19() {
        return ext19;
    }

    public String getExt20() {
        return ext20;
    }

    public String getExt21() {
        return ext21;
    }

    public String getExt22() {
        return ext22;
    }

    public String getExt23() {
        return ext23;
    }

    public String getExt24() {
        return ext24;
    }

    public String getExt25() {
        return ext25;
    }

    /**
     * origData is kept as an opaque String and is never parsed or compared with the typed fields.
     */
    public String getOrigData() {
        return origData;
    }

    /**
     * Null unless set, so ordering rows by indexNo must handle null, for example with
     * Comparator.nullsLast.
     */
    public Integer getIndexNo() {
        return indexNo;
    }

    /**
     * Every setter assigns its argument unchanged, with no validation; passing null clears the
     * value.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public void setImportBatchNo(final Long importBatchNo) {
        this.importBatchNo = importBatchNo;
    }

    public void setSellerNumber(final String sellerNumber) {
        this.sellerNumber = sellerNumber;
    }

    public void setGoodsNoVer(final String goodsNoVer) {
        this.goodsNoVer = goodsNoVer;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setApplyType(final Integer applyType) {
        this.applyType = applyType;
    }

    public void setProcessRemark(final String processRemark) {
        this.processRemark = processRemark;
    }

    public void setSellerGroupId(final String sellerGroupId) {
        this.sellerGroupId = sellerGroupId;
    }

    public void setSellerTenantId(final String sellerTenantId) {
        this.sellerTenantId = sellerTenantId;
    }

    public void setSellerId(final String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerNo(final String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setPurchaserGroupId(final String purchaserGroupId) {
        this.purchaserGroupId = purchaserGroupId;
    }

    public void setPurchaserTenantId(final String purchaserTenantId) {
        this.purchaserTenantId = purchaserTenantId;
    }

    public void setPurchaserId(final String purchaserId) {
        this.purchaserId = purchaserId;
    }

    public void setPurchaserNo(final String purchaserNo) {
        this.purchaserNo = purchaserNo;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setApplyId(final Long applyId) {
        this.applyId = applyId;
    }

    /**
     * The setter name keeps the intefaceId spelling so that it pairs with getIntefaceId as one
     * bean property.
     */
    public void setIntefaceId(final Long intefaceId) {
        this.intefaceId = intefaceId;
    }

    public void setBusinessBillType(final String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public void setUserRole(final Integer userRole) {
        this.userRole = userRole;
    }

    public void setCooperateFlag(final Integer cooperateFlag) {
        this.cooperateFlag = cooperateFlag;
    }

    /**
     * The caller's Date reference is stored, not a copy, so later changes to that Date object show
     * up in this row; setUpdateTime behaves the same.
     */
    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateUser(final Long createUser) {
        this.createUser = createUser;
    }

    public void setUpdateUser(final Long updateUser) {
        this.updateUser = updateUser;
    }

    public void setPriceMethod(final String priceMethod) {
        this.priceMethod = priceMethod;
    }

    public void setCargoCode(final String cargoCode) {
        this.cargoCode = cargoCode;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public void setPetroleumReason(final String petroleumReason) {
        this.petroleumReason = petroleumReason;
    }

    public void setCargoName(final String cargoName) {
        this.cargoName = cargoName;
    }

    public void setGoodsTaxNo(final String goodsTaxNo) {
        this.goodsTaxNo = goodsTaxNo;
    }

    public void setTaxConvertCode(final String taxConvertCode) {
        this.taxConvertCode = taxConvertCode;
    }

    public void setItemSpec(final String itemSpec) {
        this.itemSpec = itemSpec;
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

    public void setDetailSpec(final String detailSpec) {
        this.detailSpec = detailSpec;
    }

    public void setQuantityUnit(final String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    /**
     * The value is stored with its scale as given, and no amount field is recalculated when the
     * quantity changes.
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

    /**
     * Setting one amount leaves taxAmount and amountWithTax untouched; callers updating a line
     * must set all three themselves.
     */
    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setUnitPriceWithTax(final BigDecimal unitPriceWithTax) {
        this.unitPriceWithTax = unitPriceWithTax;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setDeduction(final BigDecimal deduction) {
        this.deduction = deduction;
    }

    public void setProposerTel(final String proposerTel) {
        this.proposerTel = proposerTel;
    }

    public void setProposerName(final String proposerName) {
        this.proposerName = proposerName;
    }

    public void setProposerTerminal(final String proposerTerminal) {
        this.proposerTerminal = proposerTerminal;
    }

    public void setSysOrgId(final Long sysOrgId) {
        this.sysOrgId = sysOrgId;
    }

    /**
     * Ext setters store any String, including null or empty, with no length limit applied here.
     */
    public void setExt1(final String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(final String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(final String ext3) {
        this.ext3 = ext3;
    }

    public void setExt4(final String ext4) {
        this.ext4 = ext4;
    }

    public void setExt5(final String ext5) {
        this.ext5 = ext5;
    }

    public void setExt6(final String ext6) {
        this.ext6 = ext6;
    }

    public void setExt7(final String ext7) {
        this.ext7 = ext7;
    }

    public void setExt8(final String ext8) {
        this.ext8 = ext8;
    }

    public void setExt9(final String ext9) {
        this.ext9 = ext9;
    }

    public void setExt10(final String ext10) {
        this.ext10 = ext10;
    }

    public void setExt11(final String ext11) {
        this.ext11 = ext11;
    }

    public void setExt12(final String ext12) {
        this.ext12 = ext12;
    }

    public void setExt13(final String ext13) {
        this.ext13 = ext13;
    }

    public void setExt14(final String ext14) {
        this.ext14 = ext14;
    }

    public void setExt15(final String ext15) {
        this.ext15 = ext15;
    }

    public void setExt16(final String ext16) {
        this.ext16 = ext16;
    }

    public void setExt17(final String ext17) {
        this.ext17 = ext17;
    }

    public void setExt18(final String ext18) {
        this.ext18 = ext18;
    }

    public void setExt19(final String ext19) {
        this.ext19 = ext19;
    }

    public void setExt20(final String ext20) {
        this.ext20 = ext20;
    }

    public void setExt21(final String ext21) {
        this.ext21 = ext21;
    }

    public void setExt22(final String ext22) {
        this.ext22 = ext22;
    }

    public void setExt23(final String ext23) {
        this.ext23 = ext23;
    }

    public void setExt24(final String ext24) {
        this.ext24 = ext24;
    }

    public void setExt25(final String ext25) {
        this.ext25 = ext25;
    }

    /**
     * The raw text is stored as given and the typed fields are not refreshed from it.
     */
    public void setOrigData(final String origData) {
        this.origData = origData;
    }

    /**
     * No uniqueness or range is enforced; two rows may carry the same indexNo.
     */
    public void setIndexNo(final Integer indexNo) {
        this.indexNo = indexNo;
    }
}
